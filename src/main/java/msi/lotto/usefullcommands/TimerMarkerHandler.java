/*
 * Draws timed vertical columns of coloured dust at world positions on the server. addMarker queues
 * a marker with its own level, and onTick counts each marker down once per server tick and redraws
 * it until it expires. onServerStopped drops any markers that are left.
 */
package msi.lotto.usefullcommands;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "usefull_commands", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TimerMarkerHandler {

    private static class Marker {
        Vec3 pos;
        int color;
        int ticksRemaining;
        ServerLevel level;

        Marker(Vec3 pos, int color, int ticksRemaining, ServerLevel level) {
            this.pos = pos;
            this.color = color;
            this.ticksRemaining = ticksRemaining;
            this.level = level;
        }
    }

    /**
     * One list serves all levels, because each marker carries its own level.
     */
    private static final List<Marker> MARKERS = new ArrayList<>();

    public static void addMarker(ServerLevel level, Vec3 pos, int color, int duration) {
        MARKERS.add(new Marker(pos, color, duration, level));
    }

    /** Markers belong to the stopped server's levels, so none goes on into the next world. */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        MARKERS.clear();
    }

    @SubscribeEvent
    public static void onTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Iterator<Marker> it = MARKERS.iterator();
        while (it.hasNext()) {
            Marker m = it.next();
            // The decrement comes before drawing, so a marker added with duration 3 draws on two
            // ticks, and a duration of 1 or less is removed without drawing.
            m.ticksRemaining--;
            if (m.ticksRemaining <= 0) {
                it.remove();
                continue;
            }

            // Splits packed RGB into 0 to 1 floats, e.g. 0xFF8000 gives r 1.0, g 128/255 ≈ 0.502
            // and b 0.
            float r = ((m.color >> 16) & 0xFF) / 255.0f;
            float g = ((m.color >> 8) & 0xFF) / 255.0f;
            float b = (m.color & 0xFF) / 255.0f;

            // Vertical column of dust particles above the marker position
            for (int i = 0; i < 8; i++) {
                // Eight particles half a block apart span 0 to 3.5 blocks above the marker.
                double y = m.pos.f_82480_ + i * 0.5;
                m.level.m_8767_(new DustParticleOptions(new Vector3f(r, g, b), 1.5f),
                        m.pos.f_82479_, y, m.pos.f_82481_,
                        1, 0.05, 0, 0.05, 0);
            }
        }
    }
}
