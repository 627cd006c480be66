// Stand-in for Minecraft's LongTag: only what the mod and the stand-in game use.
package net.minecraft.nbt;

public class LongTag implements Tag {
    private final long value;

    private LongTag(long value) {
        this.value = value;
    }

    public static LongTag m_128882_(long value) {
        return new LongTag(value);
    }

    @Override
    public byte m_7060_() {
        return 4;
    }

    @Override
    public String m_7916_() {
        return toString();
    }

    public long m_7046_() {
        return value;
    }

    @Override
    public String toString() {
        return value + "L";
    }
}
