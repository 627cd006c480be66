/*
 * Carries a popup message from server to client. The server builds it from text, color, duration
 * and scale, and the channel writes those four values with encode and rebuilds them with the
 * buffer constructor. On arrival, handle queues ScreenEffectsHandler.startPopup on the client main
 * thread.
 */
package msi.lotto.usefullcommands;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class PopupPacket {
    private final String text;
    private final int color;
    private final int duration;
    private final float scale;

    public PopupPacket(String text, int color, int duration, float scale) {
        this.text = text; this.color = color; this.duration = duration; this.scale = scale;
    }

    /**
     * Reads the fields in the same order encode writes them; changing either side alone shifts
     * every later value.
     */
    public PopupPacket(FriendlyByteBuf buf) {
        this.text = buf.m_130277_();
        this.color = buf.readInt();
        this.duration = buf.readInt();
        this.scale = buf.readFloat();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(text); buf.writeInt(color); buf.writeInt(duration); buf.writeFloat(scale);
    }

    /**
     * The queued work runs only on the client dist, and returning true marks the message handled.
     */
    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ScreenEffectsHandler.startPopup(text, color, duration, scale)));
        return true;
    }

    public static void register() {
        PacketHandler.CHANNEL.messageBuilder(PopupPacket.class, PacketHandler.nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(PopupPacket::encode).decoder(PopupPacket::new).consumerMainThread(PopupPacket::handle).add();
    }
}
