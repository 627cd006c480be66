/*
 * Tracks domes on the server and turns entities crossing their boundaries into events on the Forge
 * bus. register adds a ServerDome to ACTIVE_DOMES and returns its random id. At each server tick
 * end, onServerTick ages every dome and collects the entities whose position lies within its
 * current radius. It compares that set with entitiesInside from the previous tick to post
 * DomeEnterEvent, DomeTickEvent and DomeExitEvent. Expired domes post exit events for every entity
 * still inside and are then dropped; onServerStopped empties the list.
 */
package msi.lotto.usefullcommands;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Manages server-side dome lifetime and fires DomeEnterEvent, DomeTickEvent
 * and DomeExitEvent for entities relative to a dome's boundary.
 *
 * Detection uses an AABB broadphase followed by a squared-distance
 * sphere test on the entity position.
 */
@Mod.EventBusSubscriber(modid = "usefull_commands", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DomeServerHandler {

    public static class ServerDome {
        public final UUID id;
        public final String type;
        public final ServerLevel level;
        public final Vec3 center;
        public final double radius;
        public final int totalDuration;
        public final int scaleUpTicks;
        public int ticksLeft;
        public int age;
        /**
         * Entities found inside on the previous processed tick; comparing against this set is what
         * makes enter and exit fire once per crossing.
         */
        public final Set<UUID> entitiesInside = new HashSet<>();

        ServerDome(UUID id, String type, ServerLevel level, Vec3 center,
                   double radius, int totalDuration, int scaleUpTicks) {
            this.id = id; this.type = type; this.level = level;
            this.center = center; this.radius = radius;
            this.totalDuration = totalDuration; this.scaleUpTicks = scaleUpTicks;
            this.ticksLeft = totalDuration; this.age = 0;
        }

        /** Returns current effective radius accounting for scale-up animation. */
        public double currentRadius() {
            // Grows in whole ticks, without the client's partial-tick smoothing; e.g. scaleUpTicks
            // 20 at age 5 gives a quarter of the radius. Because onServerTick increments age
            // before calling this, the first check uses age 1.
            if (scaleUpTicks > 0 && age < scaleUpTicks) {
                float progress = (float) age / scaleUpTicks;
                return radius * Math.min(1f, progress);
            }
            return radius;
        }
    }

    private static final List<ServerDome> ACTIVE_DOMES = new ArrayList<>();

    public static UUID register(ServerLevel level, Vec3 center, double radius,
                                int duration, int scaleUpTicks, String type) {
        UUID id = UUID.randomUUID();
        // A null type is stored as the empty string, so events never carry null for it. A duration
        // of 1 or less expires at the next tick end, before any detection.
        ACTIVE_DOMES.add(new ServerDome(id, type == null ? "" : type,
                level, center, radius, duration, scaleUpTicks));
        return id;
    }

    /** Domes belong to the stopped server's levels, so none goes on into the next world. */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        ACTIVE_DOMES.clear();
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // END phase only, so age and ticksLeft change once per server tick.
        if (event.phase != TickEvent.Phase.END) return;
        Iterator<ServerDome> it = ACTIVE_DOMES.iterator();
        while (it.hasNext()) {
            ServerDome dome = it.next();
            dome.age++;
            dome.ticksLeft--;

            if (dome.ticksLeft <= 0) {
                // Fire exit events for all remaining inside entities, then remove
                for (UUID entityId : dome.entitiesInside) {
                    // Entities that can no longer be found in the dome's level get no exit event;
                    // the true flag marks exits caused by expiry.
                    Entity e = dome.level.m_8791_(entityId);
                    if (e != null) {
                        MinecraftForge.EVENT_BUS.post(new DomeExitEvent(
                                dome.id, dome.type, dome.center, dome.radius, e, true));
                    }
                }
                dome.entitiesInside.clear();
                it.remove();
                continue;
            }

            double curRadius = dome.currentRadius();
            if (curRadius <= 0) continue;

            // Broadphase AABB
            AABB box = new AABB(
                    dome.center.f_82479_ - curRadius, dome.center.f_82480_ - curRadius, dome.center.f_82481_ - curRadius,
                    dome.center.f_82479_ + curRadius, dome.center.f_82480_ + curRadius, dome.center.f_82481_ + curRadius);

            // The cube around the sphere is only a coarse filter; the squared-distance test below
            // decides membership.
            List<Entity> nearby = dome.level.m_6249_(null, box, e -> true);
            Set<UUID> insideThisTick = new HashSet<>();
            double radiusSq = curRadius * curRadius;

            for (Entity e : nearby) {
                double dx = e.m_20185_() - dome.center.f_82479_;
                double dy = e.m_20186_() - dome.center.f_82480_;
                double dz = e.m_20189_() - dome.center.f_82481_;
                double distSq = dx * dx + dy * dy + dz * dz;
                // Squared distances avoid a square root, and the boundary counts as inside: radius
                // 5 and an entity at offset (3,4,0) give 25 against 25. Only the entity's position
                // is tested, so a large entity overlapping the edge with its position outside
                // counts as outside.
                if (distSq > radiusSq) continue;

                UUID eid = e.m_20148_();
                insideThisTick.add(eid);
                // A newly arriving entity gets its enter event before its first tick event, both
                // in the same server tick.
                if (!dome.entitiesInside.contains(eid)) {
                    MinecraftForge.EVENT_BUS.post(new DomeEnterEvent(
                            dome.id, dome.type, dome.center, curRadius, e, dome.age));
                }
                MinecraftForge.EVENT_BUS.post(new DomeTickEvent(
                        dome.id, dome.type, dome.center, curRadius, e, dome.age));
            }

            // Exit events for entities that left
            for (UUID prevId : dome.entitiesInside) {
                // Exit events, here and at expiry, carry the full dome.radius, while enter and
                // tick events carry curRadius.
                if (!insideThisTick.contains(prevId)) {
                    Entity e = dome.level.m_8791_(prevId);
                    if (e != null) {
                        // false: the entity left while the dome is still active
                        MinecraftForge.EVENT_BUS.post(new DomeExitEvent(
                                dome.id, dome.type, dome.center, dome.radius, e, false));
                    }
                }
            }

            // The set is replaced only after the exit pass, which still needs the previous
            // membership.
            dome.entitiesInside.clear();
            dome.entitiesInside.addAll(insideThisTick);
        }
    }

    public static int getActiveDomeCount() { return ACTIVE_DOMES.size(); }
}
