package msi.lotto.usefullcommands;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.Event;

/**
 * Fired every server tick for each entity whose position is inside
 * an active dome's boundary.
 * <p>
 * Subscribe with {@code @SubscribeEvent} on the FORGE bus, server side.
 * Distance to dome centre can be derived from {@link #getCenter()} and
 * {@link #getEntity()}.{@code position()}.
 */
public class DomeTickEvent extends Event {

    private final UUID   domeId;
    private final String type;
    private final Vec3   center;
    private final double radius;
    private final Entity entity;
    private final int    domeAge;

    /**
     * Posted after DomeEnterEvent on an entity's first tick inside. domeAge is 1 on the first
     * server tick, because the handler increments age before posting. The radius is the scaled
     * value at that tick.
     */
    public DomeTickEvent(UUID domeId, String type, Vec3 center,
                         double radius, Entity entity, int domeAge) {
        this.domeId  = domeId;
        this.type    = type;
        this.center  = center;
        this.radius  = radius;
        this.entity  = entity;
        this.domeAge = domeAge;
    }

    /** Unique ID of this specific dome instance. */
    public UUID   getDomeId()  { return domeId; }
    /** The dome's type string, or empty string. */
    public String getType()    { return type;   }
    /** World-space centre of the dome. */
    public Vec3   getCenter()  { return center;  }
    /** Radius at the time of this tick (may differ during scale-up). */
    public double getRadius()  { return radius;  }
    /** The entity currently inside the dome. */
    public Entity getEntity()  { return entity;  }
    /** How many ticks old this dome is. */
    public int    getDomeAge() { return domeAge; }
}
