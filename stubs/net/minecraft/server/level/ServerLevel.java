/* Stand-in for the game's ServerLevel: a world whose clock the host moves. */
package net.minecraft.server.level;

public class ServerLevel {

    private long gameTime;

    public long m_46467_() {
        return this.gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }
}
