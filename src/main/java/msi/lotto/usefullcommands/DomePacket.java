/*
 * Network message registered PLAY_TO_CLIENT that carries every dome parameter. One constructor
 * takes the values directly and encode writes them out; the buffer constructor reads them back and
 * must match encode's order field for field. handle queues work for the main thread and, only on
 * the client distribution, passes the values to DomeRenderer.spawnDome. register adds the message
 * to PacketHandler.CHANNEL under the id from nextId.
 */
package msi.lotto.usefullcommands;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class DomePacket {
  private final double x;

  private final double y;

  private final double z;

  private final double radius;

  private final int color;

  private final int duration;

  private final int style;

  private final boolean inverted;

  private final boolean pulse;

  private final boolean edgeGlow;

  private final int scaleUpTicks;

  private final String type;

  public DomePacket(final double x, final double y, final double z, final double radius, final int color, final int duration, final int style, final boolean inverted, final boolean pulse, final boolean edgeGlow, final int scaleUpTicks, final String type) {
    this.x = x;
    this.y = y;
    this.z = z;
    this.radius = radius;
    this.color = color;
    this.duration = duration;
    this.style = style;
    this.inverted = inverted;
    this.pulse = pulse;
    this.edgeGlow = edgeGlow;
    this.scaleUpTicks = scaleUpTicks;
    // A null type is stored as empty, so encode is never handed null to write.
    this.type = type == null ? "" : type;
  }

  public DomePacket(final FriendlyByteBuf buf) {
    this.x = buf.readDouble();
    this.y = buf.readDouble();
    this.z = buf.readDouble();
    this.radius = buf.readDouble();
    this.color = buf.readInt();
    this.duration = buf.readInt();
    this.style = buf.readInt();
    this.inverted = buf.readBoolean();
    this.pulse = buf.readBoolean();
    this.edgeGlow = buf.readBoolean();
    this.scaleUpTicks = buf.readInt();
    // Read last to match encode's final write; moving a field in one method but not the other
    // shifts every later value.
    this.type = buf.m_130277_();
  }

  public void encode(final FriendlyByteBuf buf) {
    buf.writeDouble(this.x);
    buf.writeDouble(this.y);
    buf.writeDouble(this.z);
    buf.writeDouble(this.radius);
    buf.writeInt(this.color);
    buf.writeInt(this.duration);
    buf.writeInt(this.style);
    buf.writeBoolean(this.inverted);
    buf.writeBoolean(this.pulse);
    buf.writeBoolean(this.edgeGlow);
    buf.writeInt(this.scaleUpTicks);
    buf.m_130070_(this.type);
  }

  public boolean handle(final Supplier<NetworkEvent.Context> ctx) {
    ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> DomeRenderer.spawnDome(this.x, this.y, this.z, this.radius, this.color, this.duration, this.style, this.inverted, this.pulse, this.edgeGlow, this.scaleUpTicks)));
    // Returning true marks the message handled; the renderer call runs later, when the queued work
    // executes, not inside this method.
    return true;
  }

  public static void register() {
    // The decoder is the buffer constructor, so it and encode must stay in step;
    // consumerMainThread routes each received message to handle.
    PacketHandler.CHANNEL.messageBuilder(DomePacket.class, PacketHandler.nextId(), NetworkDirection.PLAY_TO_CLIENT).encoder(DomePacket::encode).decoder(DomePacket::new).consumerMainThread(DomePacket::handle).add();
  }
}
