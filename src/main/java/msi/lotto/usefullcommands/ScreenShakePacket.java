/*
 * Tells the client to start a screen shake with a float intensity and an int duration, which
 * ScreenShakeHandler.start receives on the client's main thread after the same decode, defer and
 * client-only pattern as the other packets here.
 */
package msi.lotto.usefullcommands;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client packet: a float intensity, then an int duration.
 */
public class ScreenShakePacket {
    private final float intensity;
    private final int duration;

    public ScreenShakePacket(float intensity, int duration) {
        this.intensity = intensity;
        this.duration = duration;
    }

    public ScreenShakePacket(FriendlyByteBuf buf) {
        this.intensity = buf.readFloat();
        this.duration = buf.readInt();
    }

    /**
     * Four bytes for the float, then four for the int: eight in all, and the buffer constructor
     * reads them in this order.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.writeFloat(intensity);
        buf.writeInt(duration);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ScreenShakeHandler.start(intensity, duration)
        ));
        return true;
    }

    public static void register() {
        // LoadTest expects this to be registered second, with id 1, so moving this call relative
        // to the other packets' register calls changes its id on the wire.
        PacketHandler.CHANNEL.messageBuilder(ScreenShakePacket.class, PacketHandler.nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ScreenShakePacket::encode)
                .decoder(ScreenShakePacket::new)
                .consumerMainThread(ScreenShakePacket::handle)
                .add();
    }
}
