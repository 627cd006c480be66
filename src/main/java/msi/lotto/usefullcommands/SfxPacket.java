/*
 * Asks the client to play a sound named by a string, at a volume and pitch and at a point in the
 * world. The six values reach ScreenEffectsHandler.playSound on the client's main thread. The
 * sound travels as plain text and is only interpreted on the client side.
 */
package msi.lotto.usefullcommands;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client packet: the sound id string, volume and pitch as floats, then the x, y and z
 * doubles of where it plays.
 */
public class SfxPacket {
    private final String sound;
    private final float volume;
    private final float pitch;
    private final double x;
    private final double y;
    private final double z;

    public SfxPacket(String sound, float volume, float pitch, double x, double y, double z) {
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Read order is the string, two floats, then three doubles, and it must stay in step with
     * encode. Because the string comes first, the offset of every number after it depends on the
     * string's length.
     */
    public SfxPacket(FriendlyByteBuf buf) {
        this.sound = buf.m_130277_();
        this.volume = buf.readFloat();
        this.pitch = buf.readFloat();
        this.x = buf.readDouble();
        this.y = buf.readDouble();
        this.z = buf.readDouble();
    }

    /**
     * After the string, 2 × 4 + 3 × 8 = 32 bytes of numbers follow.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(sound);
        buf.writeFloat(volume);
        buf.writeFloat(pitch);
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ScreenEffectsHandler.playSound(sound, volume, pitch, x, y, z)
        ));
        return true;
    }

    public static void register() {
        // LoadTest expects SfxPacket to be registered seventh, with id 6.
        PacketHandler.CHANNEL.messageBuilder(SfxPacket.class, PacketHandler.nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SfxPacket::encode)
                .decoder(SfxPacket::new)
                .consumerMainThread(SfxPacket::handle)
                .add();
    }
}
