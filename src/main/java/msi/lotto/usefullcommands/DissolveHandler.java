/*
 * Runs a timed dissolve effect on living entities, keyed by UUID in one static map that start,
 * isDissolving and the server tick handler all share. start saves the entity's m_20145_ flag,
 * calls m_6842_(true) and posts a DissolveStartEvent. Each end-of-tick pass then counts every
 * entry down and spawns particles across the entity's bounding box. When an entry runs out, the
 * entity either takes a Float.MAX_VALUE hit or gets its saved flag back. An entry whose entity
 * can't be found in any server level is dropped, and neither outcome happens for it.
 */
package msi.lotto.usefullcommands;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "usefull_commands", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DissolveHandler {

  private static class DissolveState {
    int ticksLeft;

    int totalDuration;

    boolean willDie;

    boolean wasInvisible;

    DissolveState(final int dur, final boolean die, final boolean wasInv) {
      this.ticksLeft = dur;
      this.totalDuration = dur;
      this.willDie = die;
      this.wasInvisible = wasInv;
    }
  }

  /**
   * There is one entry per UUID, and it lives from start until the tick handler removes it on
   * expiry or on a failed lookup.
   */
  private static final Map<UUID, DissolveState> DISSOLVING = new HashMap<>();

  public static void start(final LivingEntity entity, final int durationTicks, final boolean willDie) {
    // A repeat start while the effect runs returns early, so it neither resets the timer nor
    // overwrites wasInvisible with the true value set on the next lines, which would lose the
    // original flag.
    if (DISSOLVING.containsKey(entity.m_20148_())) {
      return;
    }
    final boolean wasInv = entity.m_20145_();
    DISSOLVING.put(entity.m_20148_(), new DissolveState(durationTicks, willDie, wasInv));
    entity.m_6842_(true);
    MinecraftForge.EVENT_BUS.post(new DissolveStartEvent(entity, durationTicks, willDie));
  }

  public static boolean isDissolving(final LivingEntity entity) {
    return DISSOLVING.containsKey(entity.m_20148_());
  }

  @SubscribeEvent
  public static void onServerTick(final TickEvent.ServerTickEvent event) {
    // Only the END phase does work, so each server tick decrements the counter once, not twice.
    if (event.phase != TickEvent.Phase.END) {
      return;
    }

    final Iterator<Map.Entry<UUID, DissolveState>> it = DISSOLVING.entrySet().iterator();
    while (it.hasNext()) {
      final Map.Entry<UUID, DissolveState> e = it.next();
      final DissolveState s = e.getValue();

      // The decrement comes before the lookup and particles, so a duration of 1 expires on the
      // first tick handled after start.
      s.ticksLeft--;

      final Entity ent = findEntity(event, e.getKey());
      // The iterator's remove lets entries drop mid-loop without a
      // ConcurrentModificationException; an entity that is gone or no longer living is dropped,
      // and its death or flag restore never runs.
      if (!(ent instanceof final LivingEntity living)) {
        it.remove(); continue;
      }

      if (living.m_9236_() instanceof final ServerLevel sLevel) {
        final double bbW = living.m_20205_();
        final double bbH = living.m_20206_();
        // The count scales with box area, so width 0.6 and height 1.8 give (int)4.32 = 4 particle
        // pairs per tick; the floor of 2 covers very small boxes.
        final int particleCount = Math.max(2, (int)(bbW * bbH * 4));
        for (int i = 0; i < particleCount; i++) {
          // Each pair shares one randomised point, spread by the box width on x and z and by the
          // box height on y from the m_20186_ value.
          final double px = living.m_20185_() + (sLevel.f_46441_.m_188500_() - 0.5) * bbW;
          final double py = living.m_20186_() + sLevel.f_46441_.m_188500_() * bbH;
          final double pz = living.m_20189_() + (sLevel.f_46441_.m_188500_() - 0.5) * bbW;
          sLevel.m_8767_(ParticleTypes.f_123759_, px, py, pz, 1, 0, 0.05, 0, 0.02);
          sLevel.m_8767_(ParticleTypes.f_123746_, px, py, pz, 1, 0, 0.03, 0, 0.01);
        }
      }

      if (s.ticksLeft <= 0) {
        if (s.willDie) {
          // With Float.MAX_VALUE as the amount, the outcome doesn't depend on remaining health;
          // the saved flag is not restored on this path.
          living.m_6469_(living.m_269291_().m_269425_(), Float.MAX_VALUE);
        } else {
          living.m_6842_(s.wasInvisible);
        }
        it.remove();
      }
    }
  }

  /**
   * Checks each level from m_129785_ in turn and returns the first non-null match; null tells the
   * caller to drop the entry.
   */
  private static Entity findEntity(final TickEvent.ServerTickEvent event, final UUID id) {
    for (final ServerLevel level : event.getServer().m_129785_()) {
      final Entity e = level.m_8791_(id);
      if (e != null) {
        return e;
      }
    }
    return null;
  }
}
