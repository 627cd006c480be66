/*
 * Holds one snapshot of an entity's position, rotations and ARGB color, with an age that tick
 * raises until it reaches maxAge.
 */
package msi.lotto.usefullcommands;

import java.util.UUID;

import net.minecraft.world.phys.Vec3;

public class GhostFrame {
    public final UUID entityUuid;
    public final Vec3 position;
    public final float yRot;
    public final float xRot;
    public final float yBodyRot;
    public final float yHeadRot;
    public final int color; // ARGB
    public int age;
    public final int maxAge;

    public GhostFrame(UUID uuid, Vec3 pos, float yRot, float xRot, float yBodyRot, float yHeadRot, int color, int maxAge) {
        this.entityUuid = uuid;
        this.position = pos;
        this.yRot = yRot;
        this.xRot = xRot;
        this.yBodyRot = yBodyRot;
        this.yHeadRot = yHeadRot;
        this.color = color;
        this.maxAge = maxAge;
        this.age = 0;
    }

    /**
     * Reports expiry once age reaches maxAge, so a frame with maxAge 10 returns true on its tenth
     * call.
     */
    public boolean tick() {
        age++;
        return age >= maxAge; // return true if expired
    }

    /**
     * Fades linearly from 1 toward 0: with maxAge 20 and age 5 the alpha is 0.75, and ages past
     * maxAge clamp to 0.
     */
    public float getFadeAlpha() {
        return Math.max(0.0f, 1.0f - ((float) age / maxAge));
    }
}
