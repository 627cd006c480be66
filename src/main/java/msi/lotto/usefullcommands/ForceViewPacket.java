/*
 * Carries a yaw and a pitch from server to client and, on arrival, hands them to
 * CameraHandler.forceView on the client's main thread. The byte layout is two floats, yaw then
 * pitch, written by encode and read back in the same order by the buffer constructor. register
 * must run once during setup so the channel knows this packet's id and codec.
 */
package msi.lotto.usefullcommands;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: force the player's camera to a specific direction. */
public class ForceViewPacket {
    private final float yaw;
    private final float pitch;

    public ForceViewPacket(float yaw, float pitch) { this.yaw = yaw; this.pitch = pitch; }
    public ForceViewPacket(FriendlyByteBuf buf) {
        this.yaw   = buf.readFloat();
        this.pitch = buf.readFloat();
    }
    public void encode(FriendlyByteBuf buf) {
        buf.writeFloat(yaw);
        buf.writeFloat(pitch);
    }
    /**
     * enqueueWork defers the call to the main thread, and DistExecutor keeps the camera call from
     * running on a dedicated server; returning true marks the packet handled.
     */
    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> CameraHandler.forceView(this.yaw, this.pitch)));
        return true;
    }
    public static void register() {
        PacketHandler.CHANNEL.messageBuilder(ForceViewPacket.class, PacketHandler.nextId(), NetworkDirection.PLAY_TO_CLIENT)
            .encoder(ForceViewPacket::encode)
            .decoder(ForceViewPacket::new)
            .consumerMainThread(ForceViewPacket::handle)
            .add();
    }
}
