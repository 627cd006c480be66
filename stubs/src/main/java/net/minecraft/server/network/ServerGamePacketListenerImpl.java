// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection that keeps what it was sent.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    /** A teleport sent to the client: position and angles. */
    public record Teleport(double x, double y, double z, float yaw, float pitch) {}

    public final List<Teleport> teleports = new ArrayList<>();
    public final List<Packet<?>> sent = new ArrayList<>();
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    public void m_9774_(double x, double y, double z, float yaw, float pitch) {
        player.m_6034_(x, y, z);
        player.m_146922_(yaw);
        player.m_146926_(pitch);
        teleports.add(new Teleport(x, y, z, yaw, pitch));
    }

    public void m_9829_(Packet<?> packet) { sent.add(packet); }
}
