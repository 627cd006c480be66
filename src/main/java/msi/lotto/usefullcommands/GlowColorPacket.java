/*
 * Carries an entity UUID, an ARGB color and a tick duration from server to client, where the
 * values land in GlowColorClient.set. encode writes the UUID and then two ints, and the buffer
 * constructor reads them back in that same order. Any added field must therefore be written and
 * read at the same position. EntityFxHandler.glow is the sender.
 */
package msi.lotto.usefullcommands;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class GlowColorPacket {
    private final UUID entityUuid;
    private final int color;
    private final int duration;

    public GlowColorPacket(UUID uuid, int color, int duration) {
        this.entityUuid = uuid;
        this.color = color;
        this.duration = duration;
    }

    public GlowColorPacket(FriendlyByteBuf buf) {
        this.entityUuid = buf.m_130259_();
        this.color      = buf.readInt();
        this.duration   = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(this.entityUuid);
        buf.writeInt(this.color);
        buf.writeInt(this.duration);
    }

    /**
     * Runs on the client main thread through enqueueWork; on a dedicated server DistExecutor skips
     * the call.
     */
    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> GlowColorClient.set(this.entityUuid, this.color, this.duration)));
        return true;
    }

    public static void register() {
        PacketHandler.CHANNEL.messageBuilder(GlowColorPacket.class, PacketHandler.nextId(), NetworkDirection.PLAY_TO_CLIENT)
            .encoder(GlowColorPacket::encode)
            .decoder(GlowColorPacket::new)
            .consumerMainThread(GlowColorPacket::handle)
            .add();
    }
}
