/*
 * Carries an afterimage request from server to client: an entity UUID plus color, interval,
 * lifetime and duration as ints. The buffer constructor reads the fields in the exact order encode
 * writes them. handle passes the values to AfterimageManager.startProducing, on the client side
 * only.
 */
package msi.lotto.usefullcommands;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class AfterimageStartPacket {
    private final UUID entityUuid;
    private final int color;
    private final int interval;
    private final int lifetime;
    private final int duration;

    public AfterimageStartPacket(UUID entityUuid, int color, int interval, int lifetime, int duration) {
        this.entityUuid = entityUuid;
        this.color = color;
        this.interval = interval;
        this.lifetime = lifetime;
        this.duration = duration;
    }

    /**
     * The read order must match encode: UUID first, then color, interval, lifetime and duration.
     */
    public AfterimageStartPacket(FriendlyByteBuf buf) {
        this.entityUuid = buf.m_130259_();
        this.color = buf.readInt();
        this.interval = buf.readInt();
        this.lifetime = buf.readInt();
        this.duration = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(entityUuid);
        buf.writeInt(color);
        buf.writeInt(interval);
        buf.writeInt(lifetime);
        buf.writeInt(duration);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        // The work is queued onto the main thread and runs only on the client distribution, so
        // AfterimageManager is never reached on a dedicated server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> AfterimageManager.startProducing(entityUuid, color, interval, lifetime, duration)
        ));
        return true;
    }

    public static void register() {
        // Registered for server-to-client play traffic with the next id from
        // PacketHandler.nextId().
        PacketHandler.CHANNEL.messageBuilder(AfterimageStartPacket.class, PacketHandler.nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(AfterimageStartPacket::encode)
                .decoder(AfterimageStartPacket::new)
                .consumerMainThread(AfterimageStartPacket::handle)
                .add();
    }
}
