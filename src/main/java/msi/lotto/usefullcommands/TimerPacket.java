/*
 * Carries a timer label, duration and colour from server to client, where
 * ScreenEffectsHandler.startTimer is called on the client's main thread. register() adds the
 * message to PacketHandler.CHANNEL as play-to-client, with an id from PacketHandler.nextId().
 */
package msi.lotto.usefullcommands;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class TimerPacket {
    private final String label;
    private final int duration;
    private final int color;

    public TimerPacket(String label, int duration, int color) {
        this.label = label;
        this.duration = duration;
        this.color = color;
    }

    /**
     * Fields must be read in the order encode writes them: label, then duration, then colour.
     */
    public TimerPacket(FriendlyByteBuf buf) {
        this.label = buf.m_130277_();
        this.duration = buf.readInt();
        this.color = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(label);
        buf.writeInt(duration);
        buf.writeInt(color);
    }

    /**
     * Queued onto the main thread. DistExecutor runs the body only on the client, and returning
     * true marks the packet handled.
     */
    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            ScreenEffectsHandler.startTimer(label, duration, color);
        }));
        return true;
    }

    public static void register() {
        PacketHandler.CHANNEL.messageBuilder(TimerPacket.class, PacketHandler.nextId(), NetworkDirection.PLAY_TO_CLIENT)
            .encoder(TimerPacket::encode)
            .decoder(TimerPacket::new)
            .consumerMainThread(TimerPacket::handle)
            .add();
    }
}
