// Stand-in for Minecraft's Tag: only what the mod and the stand-in game use.
package net.minecraft.nbt;

public interface Tag {
    // getId: the tag type (4 long, 5 float, 8 string, 9 list, 10 compound).
    byte m_7060_();

    // getAsString
    String m_7916_();
}
