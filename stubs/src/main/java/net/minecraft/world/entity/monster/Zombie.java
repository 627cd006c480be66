// Stand-in for Minecraft's Zombie: a plain living mob.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Zombie extends LivingEntity {
    public Zombie(Level level) {
        super(level, new EntityDimensions(0.6F, 1.95F));
    }
}
