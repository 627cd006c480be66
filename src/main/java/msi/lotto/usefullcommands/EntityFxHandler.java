/*
 * Tracks timed per-entity effects on the server in three static maps keyed by UUID: damage
 * immunity, particle trails and an upward float. The start methods add or replace an entry. At the
 * end of each server tick, onServerTick lowers every remaining count by one and drops entries that
 * reach zero. For float and trail entries it also finds the live entity across all server levels
 * to adjust its motion or spawn particles along its path. Glow and heal act at once and keep no
 * state here; glow forwards its color to clients in a GlowColorPacket, and IframeBlocker reads
 * hasIframes before cancelling an attack.
 */
package msi.lotto.usefullcommands;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Server-side state for: iframes, particle trails, float effect, glow coloring,
 * and healing. Entries are dropped once their duration runs out.
 */
@Mod.EventBusSubscriber(modid = "usefull_commands", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class EntityFxHandler {

    // ---------- IFRAMES ----------

    /** uuid -> remaining ticks */
    private static final Map<UUID, Integer> IFRAMES = new HashMap<>();

    /**
     * Replaces any earlier count for the same entity, so a shorter call can shorten the tracked
     * window, while f_19802_ is only ever raised by Math.max and never lowered.
     */
    public static void giveIframes(LivingEntity entity, int durationTicks) {
        IFRAMES.put(entity.m_20148_(), durationTicks);
        entity.f_19802_ = Math.max(entity.f_19802_, durationTicks);
    }

    /**
     * True from giveIframes until the tick handler removes the entry; an entry for an entity that
     * is gone is still counted down and removed the same way.
     */
    public static boolean hasIframes(LivingEntity entity) {
        return IFRAMES.containsKey(entity.m_20148_());
    }

    // ---------- TRAIL ----------

    private static class TrailState {
        ResourceLocation particleId;
        int ticksRemaining;
        Vec3 lastPos;
        TrailState(ResourceLocation id, int t, Vec3 p) {
            this.particleId = id; this.ticksRemaining = t; this.lastPos = p;
        }
    }

    /**
     * At most one trail per entity; a second startTrail call resets the particle, the count and
     * the starting point.
     */
    private static final Map<UUID, TrailState> TRAILS = new HashMap<>();

    public static void startTrail(LivingEntity entity, ResourceLocation particle, int durationTicks) {
        // lastPos starts at the entity's current position, so the first drawn segment covers only
        // the distance moved after this call.
        TRAILS.put(entity.m_20148_(), new TrailState(particle, durationTicks, entity.m_20182_()));
    }

    // ---------- FLOAT ----------

    private static class FloatState {
        int ticksRemaining;
        FloatState(int t) { this.ticksRemaining = t; }
    }

    private static final Map<UUID, FloatState> FLOATING = new HashMap<>();

    /**
     * Besides the tick-driven upward drift, this applies MobEffects.f_19591_ at amplifier 0 for
     * the same number of ticks, with all three boolean flags false.
     */
    public static void startFloat(LivingEntity entity, int durationTicks) {
        FLOATING.put(entity.m_20148_(), new FloatState(durationTicks));
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19591_, durationTicks, 0, false, false, false));
    }

    // ---------- GLOW COLOR ----------

    /** Default white glow (vanilla). */
    public static void glow(LivingEntity entity, int durationTicks) {
        // 0xFFFFFFFF is opaque white in ARGB, the same value GlowColorClient.getColor falls back
        // to when it has no entry.
        glow(entity, durationTicks, 0xFFFFFFFF);
    }

    /**
     * Colored glow: applies vanilla glowing effect (outline visible through walls)
     * and sends the color to clients so it can be rendered on that outline.
     */
    public static void glow(LivingEntity entity, int durationTicks, int argbColor) {
        // Unlike startFloat, the last flag here is true; after applying the effect, every client
        // tracking the entity, plus the entity itself when it is a player, receives the color and
        // duration.
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19619_, durationTicks, 0, false, false, true));
        PacketHandler.CHANNEL.send(
            PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
            new GlowColorPacket(entity.m_20148_(), argbColor, durationTicks)
        );
    }

    // ---------- HEAL ----------

    public static void heal(LivingEntity entity, float amount) {
        // Only the amount goes through m_5634_; the particles below are cosmetic and are skipped
        // when the level is not a ServerLevel.
        entity.m_5634_(amount);
        // Small heart particles on server
        if (entity.m_9236_() instanceof ServerLevel sLevel) {
            // Ten particles, each offset horizontally by a random value minus 0.5 around the
            // entity and vertically by a random fraction of m_20206_(), each sent with a count of
            // 1.
            for (int i = 0; i < 10; i++) {
                sLevel.m_8767_(ParticleTypes.f_123750_,
                        entity.m_20185_() + (sLevel.f_46441_.m_188500_() - 0.5),
                        entity.m_20186_() + (entity.m_20206_() * sLevel.f_46441_.m_188500_()),
                        entity.m_20189_() + (sLevel.f_46441_.m_188500_() - 0.5),
                        1, 0, 0.05, 0, 0);
            }
        }
    }

    // ---------- Server tick handler ----------

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // The event fires in both START and END phases; keeping only END makes every count drop
        // exactly once per server tick.
        if (event.phase != TickEvent.Phase.END) return;

        // Iframes countdown
        Iterator<Map.Entry<UUID, Integer>> it = IFRAMES.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Integer> e = it.next();
            // A countdown of n removes the entry on the n-th tick: with 3 the stored value goes to
            // 2, then 1, then the entry is removed; a value of 1 or less is removed on the first
            // tick.
            int left = e.getValue() - 1;
            if (left <= 0) { it.remove(); }
            else           { e.setValue(left); }
        }

        // Float upkeep
        Iterator<Map.Entry<UUID, FloatState>> fit = FLOATING.entrySet().iterator();
        while (fit.hasNext()) {
            Map.Entry<UUID, FloatState> e = fit.next();
            FloatState s = e.getValue();
            s.ticksRemaining--;
            // The count drops before the entity lookup, so an entry is used up even while its
            // entity is unloaded or found in no level.
            if (s.ticksRemaining <= 0) { fit.remove(); continue; }

            // findEntity scans every level, so the cost grows with the number of floating entities
            // times the number of levels.
            Entity ent = findEntity(event, e.getKey());
            if (ent != null) {
                // Keep them drifting upward at least 0.05 per tick and cancel fall damage
                var m = ent.m_20184_();
                // Only the vertical part is clamped; x and z momentum are kept, and any downward
                // or slower upward speed is raised to 0.05.
                ent.m_20334_(m.f_82479_, Math.max(m.f_82480_, 0.05), m.f_82481_);
                ent.f_19789_ = 0;
            }
        }

        // Trails
        Iterator<Map.Entry<UUID, TrailState>> tit = TRAILS.entrySet().iterator();
        while (tit.hasNext()) {
            Map.Entry<UUID, TrailState> e = tit.next();
            TrailState s = e.getValue();
            s.ticksRemaining--;
            if (s.ticksRemaining <= 0) { tit.remove(); continue; }

            Entity ent = findEntity(event, e.getKey());
            // When the entity is missing, not living or not in a ServerLevel, lastPos stays
            // unchanged, so the next drawn segment starts from the last point actually recorded.
            if (!(ent instanceof LivingEntity living)) continue;
            if (!(living.m_9236_() instanceof ServerLevel sLevel)) continue;

            ParticleOptions p = resolveParticle(s.particleId);
            if (p == null) continue;

            // Interpolate between last pos and current pos so fast movement still shows a line
            var cur  = living.m_20182_();
            var last = s.lastPos;
            double dist = cur.m_82554_(last);
            // Movements of 0.05 or less draw nothing but still move lastPos forward below.
            if (dist > 0.05) {
                // About four particles per block, both ends included: a move of 1.0 gives steps 4
                // and five particles at t = 0, 0.25, 0.5, 0.75 and 1; a move of 0.2 gives (int)
                // 0.8 = 0, raised to 1, so only the two ends.
                int steps = Math.max(1, (int) (dist * 4));
                for (int i = 0; i <= steps; i++) {
                    double t = (double) i / steps;
                    double x = last.f_82479_ + (cur.f_82479_ - last.f_82479_) * t;
                    // Each point's y is raised by half of the entity's m_20206_() value.
                    double y = last.f_82480_ + (cur.f_82480_ - last.f_82480_) * t + living.m_20206_() * 0.5;
                    double z = last.f_82481_ + (cur.f_82481_ - last.f_82481_) * t;
                    sLevel.m_8767_(p, x, y, z, 1, 0, 0, 0, 0);
                }
            }
            s.lastPos = cur;
        }
    }

    /**
     * Returns the first match in the order m_129785_() yields the levels, or null when no level
     * has an entity with this UUID.
     */
    private static Entity findEntity(TickEvent.ServerTickEvent event, UUID id) {
        for (ServerLevel level : event.getServer().m_129785_()) {
            Entity e = level.m_8791_(id);
            if (e != null) return e;
        }
        return null;
    }

    /**
     * Falls back to ParticleTypes.f_123744_ for a null id, and for anything the registry lookup
     * gives that is not itself a ParticleOptions instance.
     */
    private static ParticleOptions resolveParticle(ResourceLocation id) {
        if (id == null) return ParticleTypes.f_123744_;
        ParticleType<?> type = BuiltInRegistries.f_257034_.m_7745_(id);
        if (type instanceof ParticleOptions opts) return opts;
        return ParticleTypes.f_123744_;
    }
}
