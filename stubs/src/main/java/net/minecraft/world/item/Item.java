// Stand-in for Minecraft's Item: only what the mod and the stand-in game use.
package net.minecraft.world.item;

public class Item {
    public Item(Item.Properties properties) {
    }

    public static class Properties {
    }
}
