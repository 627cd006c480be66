/*
 * Forge event reporting that an entity entered a dome. It carries the dome's UUID, type string,
 * center and radius, along with the entity and an int domeAge. All six values are fixed at
 * construction and exposed only through getters, with no setters or checks.
 */
package msi.lotto.usefullcommands;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.Event;

public class DomeEnterEvent extends Event {
  private final UUID domeId;

  private final String type;

  private final Vec3 center;

  private final double radius;

  private final Entity entity;

  private final int domeAge;

  public DomeEnterEvent(final UUID domeId, final String type, final Vec3 center, final double radius, final Entity entity, final int domeAge) {
    this.domeId = domeId;
    this.type = type;
    this.center = center;
    this.radius = radius;
    this.entity = entity;
    this.domeAge = domeAge;
  }

  public UUID getDomeId() { return this.domeId; }

  public String getType() { return this.type; }

  public Vec3 getCenter() { return this.center; }

  public double getRadius() { return this.radius; }

  public Entity getEntity() { return this.entity; }

  public int getDomeAge() { return this.domeAge; }
}
