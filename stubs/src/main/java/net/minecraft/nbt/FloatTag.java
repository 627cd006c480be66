// Stand-in for Minecraft's FloatTag: only what the mod and the stand-in game use.
package net.minecraft.nbt;

public class FloatTag implements Tag {
    private final float value;

    private FloatTag(float value) {
        this.value = value;
    }

    public static FloatTag m_128566_(float value) {
        return new FloatTag(value);
    }

    @Override
    public byte m_7060_() {
        return 5;
    }

    @Override
    public String m_7916_() {
        return toString();
    }

    public float m_7057_() {
        return value;
    }

    @Override
    public String toString() {
        return value + "f";
    }
}
