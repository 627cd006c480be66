/*
 * Keeps particle auras on entities and spawns their particles from the server each tick. applyAura
 * stores an AuraState under the entity's UUID, replacing any earlier aura on that entity. At each
 * server tick end, onServerTick counts every aura down and drops expired ones. It then looks the
 * entity up across all server levels and spawns three particles around it through that level.
 */
package msi.lotto.usefullcommands;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Server-side particle aura system tied to entities.
 * Auras are keyed by entity UUID; three particles are spawned around each
 * entity every server tick so all clients see them.
 */
@Mod.EventBusSubscriber(modid = "usefull_commands", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class EntityFlairHandler {

    private static final Random RNG = new Random();

    private static class AuraState {
        ResourceLocation particleId;
        int ticksRemaining;
        AuraState(ResourceLocation id, int t) { this.particleId = id; this.ticksRemaining = t; }
    }

    /**
     * One aura per entity: a second applyAura for the same UUID restarts the countdown with the
     * new particle.
     */
    private static final Map<UUID, AuraState> AURAS = new HashMap<>();

    public static void applyAura(LivingEntity entity, ResourceLocation particleId, int durationTicks) {
        AURAS.put(entity.m_20148_(), new AuraState(particleId, durationTicks));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Iterator<Map.Entry<UUID, AuraState>> it = AURAS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, AuraState> e = it.next();
            AuraState s = e.getValue();
            s.ticksRemaining--;
            // The countdown runs before anything spawns, so an aura of duration 1 is removed on
            // its first tick without showing particles. The countdown also runs while the entity
            // cannot be found, so auras on absent entities still expire.
            if (s.ticksRemaining <= 0) { it.remove(); continue; }

            // Locate the entity in any loaded level
            Entity ent = findEntityByUUID(event, e.getKey());
            // Entities that are not found, not living or not in a ServerLevel are skipped this
            // tick but keep their aura.
            if (!(ent instanceof LivingEntity living) || !(living.m_9236_() instanceof ServerLevel sLevel)) continue;

            ParticleOptions particle = resolveParticle(s.particleId);
            if (particle == null) continue;

            double height = living.m_20206_();
            double width  = living.m_20205_();

            // Spawn 3 particles per tick in a loose orbit around the entity
            for (int i = 0; i < 3; i++) {
                double angle = RNG.nextDouble() * Math.PI * 2;
                // The ring radius is 0.6 times the width, e.g. 0.36 blocks for a width of 0.6; the
                // height offset is random between 0 and the entity's height.
                double r = width * 0.6;
                double x = living.m_20185_() + Math.cos(angle) * r;
                double y = living.m_20186_() + RNG.nextDouble() * height;
                double z = living.m_20189_() + Math.sin(angle) * r;
                sLevel.m_8767_(particle, x, y, z, 1, 0, 0.02, 0, 0);
            }
        }
    }

    private static ParticleOptions resolveParticle(ResourceLocation id) {
        if (id == null) return ParticleTypes.f_123744_;
        ParticleType<?> type = BuiltInRegistries.f_257034_.m_7745_(id);
        // Only particle types that are themselves ParticleOptions, the ones needing no extra
        // parameters, are used directly; a null id or any other type falls back to the same fixed
        // default particle.
        if (type instanceof ParticleOptions opts) return opts;
        return ParticleTypes.f_123744_;
    }

    /** Search all server levels for the entity. */
    private static Entity findEntityByUUID(TickEvent.ServerTickEvent event, UUID id) {
        // Levels are searched in the server's iteration order, and the first level holding the
        // UUID wins.
        for (ServerLevel level : event.getServer().m_129785_()) {
            Entity e = level.m_8791_(id);
            if (e != null) return e;
        }
        return null;
    }
}
