/*
 * Tells a client to run ScreenEffectsHandler.startBlackScreen for a number of ticks. encode and
 * the buffer constructor move that single int in matching order, and handle queues the call onto
 * the main thread and runs it only on the client.
 */
package msi.lotto.usefullcommands;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class BlackScreenPacket {
    private final int duration;

    public BlackScreenPacket(int duration) {
        this.duration = duration;
    }

    public BlackScreenPacket(FriendlyByteBuf buf) {
        this.duration = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(duration);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ScreenEffectsHandler.startBlackScreen(duration)
        ));
        return true;
    }

    public static void register() {
        // Registered for server-to-client play traffic with the next id from
        // PacketHandler.nextId().
        PacketHandler.CHANNEL.messageBuilder(BlackScreenPacket.class, PacketHandler.nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(BlackScreenPacket::encode)
                .decoder(BlackScreenPacket::new)
                .consumerMainThread(BlackScreenPacket::handle)
                .add();
    }
}
