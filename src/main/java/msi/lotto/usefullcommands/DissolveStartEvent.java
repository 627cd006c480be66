/*
 * Carries the entity, duration in ticks and willDie flag; DissolveHandler.start posts it on the
 * Forge bus only after storing the entry, so isDissolving is already true for listeners.
 */
package msi.lotto.usefullcommands;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class DissolveStartEvent extends Event {
  private final LivingEntity entity;

  private final int duration;

  private final boolean willDie;

  public DissolveStartEvent(final LivingEntity entity, final int duration, final boolean willDie) {
    this.entity = entity;
    this.duration = duration;
    this.willDie = willDie;
  }

  public LivingEntity getEntity() { return this.entity; }

  public int getDuration() { return this.duration; }

  public boolean willDie() { return this.willDie; }
}
