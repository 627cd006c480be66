// Stand-in for Minecraft's DamageSource: only what the mod and the stand-in game use.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String type;
    private final Entity attacker;

    /** A source of the given damage type ("generic", "mob", "player"); the attacker may be null. */
    public DamageSource(String type, Entity attacker) {
        this.type = type;
        this.attacker = attacker;
    }

    public Entity m_7639_() {
        return attacker;
    }

    public String getType() {
        return type;
    }
}
