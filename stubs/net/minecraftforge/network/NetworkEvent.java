/* Stand-in for Forge's NetworkEvent and the context a received message is handled in. */
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {

    public static class Context {

        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** The stand-in receives messages on the main thread, so the work runs at once. */
        public void enqueueWork(Runnable work) {
            work.run();
        }

        /** Every message has exactly one handler here, so nothing else would take an unhandled one. */
        public void setPacketHandled(boolean packetHandled) {
        }

        /** The player who sent a message to the server; null on the client. */
        public ServerPlayer getSender() {
            return this.sender;
        }
    }
}
