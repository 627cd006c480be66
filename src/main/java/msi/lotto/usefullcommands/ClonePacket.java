/*
 * Sends the client ten values: a source id, a position, four rotation angles, a colour and a
 * duration, which CloneRenderer.spawn receives on the client's main thread. The buffer constructor
 * must read the fields in exactly the order encode writes them. Swapping two fields of the same
 * type would not fail; every later value would just land in the wrong field.
 */
package msi.lotto.usefullcommands;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client packet: the source UUID, the position as three doubles, the four angles as
 * floats, then color and duration as ints.
 */
public class ClonePacket {
    private final UUID source;
    private final double x;
    private final double y;
    private final double z;
    private final float yRot;
    private final float xRot;
    private final float yBodyRot;
    private final float yHeadRot;
    private final int color;
    private final int duration;

    public ClonePacket(UUID source, double x, double y, double z, float yRot, float xRot, float yBodyRot, float yHeadRot, int color, int duration) {
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
        this.yBodyRot = yBodyRot;
        this.yHeadRot = yHeadRot;
        this.color = color;
        this.duration = duration;
    }

    /**
     * Field order here is the source first, then three doubles, four floats and two ints, matching
     * encode one for one.
     */
    public ClonePacket(FriendlyByteBuf buf) {
        this.source = buf.m_130259_();
        this.x = buf.readDouble();
        this.y = buf.readDouble();
        this.z = buf.readDouble();
        this.yRot = buf.readFloat();
        this.xRot = buf.readFloat();
        this.yBodyRot = buf.readFloat();
        this.yHeadRot = buf.readFloat();
        this.color = buf.readInt();
        this.duration = buf.readInt();
    }

    /**
     * After the source come 3 × 8 + 4 × 4 + 2 × 4 = 48 bytes of numbers.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(source);
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeFloat(yRot);
        buf.writeFloat(xRot);
        buf.writeFloat(yBodyRot);
        buf.writeFloat(yHeadRot);
        buf.writeInt(color);
        buf.writeInt(duration);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        // The lambda captures all ten decoded fields, so spawn gets them exactly as they were
        // read.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> CloneRenderer.spawn(source, x, y, z, yRot, xRot, yBodyRot, yHeadRot, color, duration)
        ));
        return true;
    }

    public static void register() {
        // LoadTest expects this message to be registered sixteenth, with id 15, so changing when
        // register runs changes its id.
        PacketHandler.CHANNEL.messageBuilder(ClonePacket.class, PacketHandler.nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ClonePacket::encode)
                .decoder(ClonePacket::new)
                .consumerMainThread(ClonePacket::handle)
                .add();
    }
}
