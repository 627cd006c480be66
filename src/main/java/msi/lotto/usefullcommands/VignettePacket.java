/*
 * Carries a vignette request (color, intensity, duration) from server to client and starts the
 * effect through ScreenEffectsHandler on the client only. register wires encode, the buffer
 * constructor and handle onto PacketHandler.CHANNEL.
 */
package msi.lotto.usefullcommands;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class VignettePacket {
    private final int color;
    private final float intensity;
    private final int duration;

    public VignettePacket(int color, float intensity, int duration) {
        this.color = color;
        this.intensity = intensity;
        this.duration = duration;
    }

    /**
     * Reads in the same int, float, int order that encode writes, so a change to one must be
     * mirrored in the other.
     */
    public VignettePacket(FriendlyByteBuf buf) {
        this.color = buf.readInt();
        this.intensity = buf.readFloat();
        this.duration = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(this.color);
        buf.writeFloat(this.intensity);
        buf.writeInt(this.duration);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        // The Dist.CLIENT guard keeps the client-only effect call from running on a dedicated
        // server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ScreenEffectsHandler.startVignette(this.color, this.intensity, this.duration)));
        return true;
    }

    public static void register() {
        // Draws its message id from PacketHandler.nextId and allows only server-to-client play
        // sends.
        PacketHandler.CHANNEL.messageBuilder(VignettePacket.class, PacketHandler.nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(VignettePacket::encode)
                .decoder(VignettePacket::new)
                .consumerMainThread(VignettePacket::handle)
                .add();
    }
}
