/*
 * Sends an entity UUID with a color and duration to the client, where handle queues
 * SilhouetteRenderer.set on the main thread. encode writes the UUID, color and duration in that
 * order, and the buffer constructor reads them back the same way.
 */
package msi.lotto.usefullcommands;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class SilhouettePacket {
    private final UUID entityId;
    private final int color;
    private final int duration;

    public SilhouettePacket(UUID entityId, int color, int duration) {
        this.entityId = entityId; this.color = color; this.duration = duration;
    }

    public SilhouettePacket(FriendlyByteBuf buf) {
        // A UUID is sent because the client matches it against each rendered entity's m_20148_
        // when looking it up in SilhouetteRenderer.
        this.entityId = buf.m_130259_();
        this.color = buf.readInt();
        this.duration = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(entityId); buf.writeInt(color); buf.writeInt(duration);
    }

    /**
     * The queued work runs only on the client dist, and returning true marks the message handled.
     */
    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                SilhouetteRenderer.set(entityId, color, duration)));
        return true;
    }

    public static void register() {
        PacketHandler.CHANNEL.messageBuilder(SilhouettePacket.class, PacketHandler.nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SilhouettePacket::encode).decoder(SilhouettePacket::new).consumerMainThread(SilhouettePacket::handle).add();
    }
}
