/* Stand-in for the game's Minecraft client: its player, its GUI size and the screen it shows. */
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    /** The single-player client plays the server's own player; null until the host logs it in. */
    public ServerPlayer f_91074_;
    public final Font font = new Font();
    /** Tall enough for five 78 px rows of the role picker, as the stand-in cannot scroll. */
    public int guiWidth = 480;
    public int guiHeight = 500;
    public Screen screen;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** Shows the screen at the current GUI size; null closes it. */
    public void m_91152_(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, this.guiWidth, this.guiHeight);
        }
    }
}
