/*
 * Carries a sky tint colour, intensity and duration from server to client, where the handler
 * passes them to ScreenEffectsHandler.startSkyTint on the client's main thread. register() adds
 * the message to PacketHandler.CHANNEL as play-to-client, wiring in encode, the buffer-reading
 * constructor and handle.
 */
package msi.lotto.usefullcommands;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class SkyTintPacket {
    private final int color;
    private final float intensity;
    private final int duration;

    public SkyTintPacket(int color, float intensity, int duration) {
        this.color = color;
        this.intensity = intensity;
        this.duration = duration;
    }

    /**
     * Reads the fields in the same int, float, int order that encode writes them, so changing one
     * side without the other misaligns every later field.
     */
    public SkyTintPacket(FriendlyByteBuf buf) {
        this.color = buf.readInt();
        this.intensity = buf.readFloat();
        this.duration = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(color);
        buf.writeFloat(intensity);
        buf.writeInt(duration);
    }

    /**
     * The work is queued rather than run here, and DistExecutor runs its body only on the client
     * side. Returning true marks the packet handled.
     */
    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            ScreenEffectsHandler.startSkyTint(color, intensity, duration);
        }));
        return true;
    }

    public static void register() {
        PacketHandler.CHANNEL.messageBuilder(SkyTintPacket.class, PacketHandler.nextId(), NetworkDirection.PLAY_TO_CLIENT)
            .encoder(SkyTintPacket::encode)
            .decoder(SkyTintPacket::new)
            .consumerMainThread(SkyTintPacket::handle)
            .add();
    }
}
