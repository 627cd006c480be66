// Stand-in for Minecraft's ShieldItem: only what the mod and the stand-in game use.
package net.minecraft.world.item;

public class ShieldItem extends Item {
    public ShieldItem(Item.Properties properties) {
        super(properties);
    }
}
