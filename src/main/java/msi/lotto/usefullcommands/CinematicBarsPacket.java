/*
 * Carries one on/off flag from server to client and, on the client's main thread, passes it to
 * ScreenEffectsHandler.setCinematicBars. register adds the message to PacketHandler.CHANNEL under
 * the next free id, so its wire id depends on when register runs relative to the other packets'
 * register calls.
 */
package msi.lotto.usefullcommands;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client packet with one boolean: bars on or off.
 */
public class CinematicBarsPacket {
    private final boolean enabled;

    public CinematicBarsPacket(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Reads exactly the one boolean that encode writes, so both sides must change together.
     */
    public CinematicBarsPacket(FriendlyByteBuf buf) {
        this.enabled = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(enabled);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork moves the call off the network thread, and unsafeRunWhenOn runs the inner
        // runnable only on the client dist, keeping the client-side handler reference out of the
        // server path.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ScreenEffectsHandler.setCinematicBars(enabled)
        ));
        return true;
    }

    public static void register() {
        PacketHandler.CHANNEL.messageBuilder(CinematicBarsPacket.class, PacketHandler.nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(CinematicBarsPacket::encode)
                .decoder(CinematicBarsPacket::new)
                .consumerMainThread(CinematicBarsPacket::handle)
                .add();
    }
}
