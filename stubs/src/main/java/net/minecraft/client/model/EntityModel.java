// Stand-in for Minecraft's EntityModel: only what the mod and the stand-in game use.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
}
