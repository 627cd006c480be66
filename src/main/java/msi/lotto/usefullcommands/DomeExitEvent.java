/*
 * Forge event reporting that an entity left a dome. It carries the same dome UUID, type, center,
 * radius and entity as DomeEnterEvent, but has a boolean read through wasDomeExpired in place of
 * the age. Every value is fixed at construction and exposed only through getters.
 */
package msi.lotto.usefullcommands;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.Event;

public class DomeExitEvent extends Event {
  private final UUID domeId;

  private final String type;

  private final Vec3 center;

  private final double radius;

  private final Entity entity;

  private final boolean domeExpired;

  public DomeExitEvent(final UUID domeId, final String type, final Vec3 center, final double radius, final Entity entity, final boolean domeExpired) {
    this.domeId = domeId;
    this.type = type;
    this.center = center;
    this.radius = radius;
    this.entity = entity;
    this.domeExpired = domeExpired;
  }

  public UUID getDomeId() { return this.domeId; }

  public String getType() { return this.type; }

  public Vec3 getCenter() { return this.center; }

  public double getRadius() { return this.radius; }

  public Entity getEntity() { return this.entity; }

  public boolean wasDomeExpired() { return this.domeExpired; }
}
