/*
 * Stand-in for Forge's SimpleChannel. The single-player game has one client: a message is written
 * with its id into bytes, and the receiving side reads the id, decodes and handles it.
 */
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {

    private final Map<Class<?>, Integer> ids = new HashMap<>();
    private final Map<Integer, MessageBuilder<?>> messages = new HashMap<>();

    /**
     * The direction is ignored, unlike Forge, which refuses a message that arrives the wrong way.
     */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(type, id);
    }

    /** Reaches the client only when the target is the player that client plays. */
    public void send(PacketDistributor.PacketTarget target, Object message) {
        // A message for any other player is dropped rather than sent over that player's
        // connection.
        if (target.target().get() == Minecraft.m_91087_().f_91074_) {
            deliver(message, null);
        }
    }

    public void sendToServer(Object message) {
        deliver(message, Minecraft.m_91087_().f_91074_);
    }

    @SuppressWarnings("unchecked")
    private void deliver(Object message, ServerPlayer sender) {
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        MessageBuilder<Object> sent = (MessageBuilder<Object>) this.messages.get(this.ids.get(message.getClass()));
        buffer.m_130130_(sent.id);
        sent.encoder.accept(message, buffer);

        MessageBuilder<Object> received = (MessageBuilder<Object>) this.messages.get(buffer.m_130242_());
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        // The handler runs before the send call returns; Forge handles it later on the receiving
        // side's thread.
        received.consumer.accept(received.decoder.apply(buffer), () -> context);
    }

    public class MessageBuilder<M> {

        private final Class<M> type;
        private final int id;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(Class<M> type, int id) {
            this.type = type;
            this.id = id;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            SimpleChannel.this.ids.put(this.type, this.id);
            SimpleChannel.this.messages.put(this.id, this);
        }
    }
}
