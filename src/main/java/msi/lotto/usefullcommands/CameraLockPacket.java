/*
 * Sends a lock duration in ticks from server to client, where handle queues CameraHandler.lock on
 * the main thread and runs it only on the client. encode and the buffer constructor move that
 * single int in matching order.
 */
package msi.lotto.usefullcommands;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class CameraLockPacket {
    private final int duration;

    public CameraLockPacket(int duration) {
        this.duration = duration;
    }

    public CameraLockPacket(FriendlyByteBuf buf) {
        this.duration = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(duration);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> CameraHandler.lock(duration)));
        return true;
    }

    public static void register() {
        // Registered for server-to-client play traffic with the next id from
        // PacketHandler.nextId().
        PacketHandler.CHANNEL.messageBuilder(CameraLockPacket.class, PacketHandler.nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(CameraLockPacket::encode)
                .decoder(CameraLockPacket::new)
                .consumerMainThread(CameraLockPacket::handle)
                .add();
    }
}
