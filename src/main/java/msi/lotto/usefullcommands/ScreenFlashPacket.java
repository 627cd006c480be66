/*
 * Carries a flash color and duration to the client, where handle queues
 * ScreenEffectsHandler.startFlash on the main thread; encode and the buffer constructor move the
 * two ints.
 */
package msi.lotto.usefullcommands;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class ScreenFlashPacket {
    private final int color;
    private final int duration;

    public ScreenFlashPacket(int color, int duration) {
        this.color = color; this.duration = duration;
    }

    /**
     * Reads color before duration, matching the order encode writes them.
     */
    public ScreenFlashPacket(FriendlyByteBuf buf) {
        this.color = buf.readInt(); this.duration = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) { buf.writeInt(color); buf.writeInt(duration); }

    /**
     * Returning true marks the message handled, and the queued work runs only on the client dist.
     */
    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ScreenEffectsHandler.startFlash(color, duration)));
        return true;
    }

    public static void register() {
        PacketHandler.CHANNEL.messageBuilder(ScreenFlashPacket.class, PacketHandler.nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ScreenFlashPacket::encode).decoder(ScreenFlashPacket::new).consumerMainThread(ScreenFlashPacket::handle).add();
    }
}
