// Stand-in for Forge's SimpleChannel: message types by id, sent through an encode and decode round trip.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    /** A registered message type. */
    public record Message<M>(Class<M> type, int id, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                             Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    public final List<Message<?>> registered = new ArrayList<>();
    /** Every message that reached the client, as decoded there. */
    public final List<Object> delivered = new ArrayList<>();
    private final ResourceLocation name;

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    /** Encodes the message, and when the target reaches the local client decodes it there and hands it to its handler. */
    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Message<M> type = null;
        for (Message<?> m : registered) if (m.type() == message.getClass()) type = (Message<M>) m;
        if (type == null) throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        type.encoder().accept(message, buf);
        Minecraft client = Minecraft.m_91087_();
        // Only the local client's player can receive: for any other target, or with no client
        // player, the message is encoded and then dropped, where Forge would send it over the
        // network.
        if (client == null || client.f_91074_ == null || !target.reaches(client.f_91074_)) return;
        M decoded = type.decoder().apply(buf);
        if (buf.readableBytes() != 0) throw new IllegalStateException(buf.readableBytes() + " bytes left unread by " + message.getClass().getName());
        delivered.add(decoded);
        NetworkEvent.Context context = new NetworkEvent.Context();
        // The handler runs at once on the sending thread, while Forge's consumerMainThread
        // enqueues it on the main thread and marks the packet handled.
        type.consumer().accept(decoded, () -> context);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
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
            for (Message<?> m : channel.registered) {
                if (m.id() == id) throw new IllegalStateException("Message id " + id + " is taken on " + channel.name);
            }
            channel.registered.add(new Message<>(type, id, direction, encoder, decoder, consumer));
        }
    }
}
