// Stand-in for Minecraft's CompoundTag: only what the mod and the stand-in game use.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public CompoundTag() {
    }

    @Override
    public byte m_7060_() {
        return 10;
    }

    @Override
    public String m_7916_() {
        return toString();
    }

    // contains
    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    // put: returns the tag stored before, or null.
    public Tag m_128365_(String key, Tag value) {
        return tags.put(key, value);
    }

    // getCompound: the stored compound, or a new empty one that is not stored.
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    // putLong
    public void m_128356_(String key, long value) {
        tags.put(key, LongTag.m_128882_(value));
    }

    // getLong: 0 when absent or not a number.
    public long m_128454_(String key) {
        Tag tag = tags.get(key);
        if (tag instanceof LongTag longTag) {
            return longTag.m_7046_();
        }
        if (tag instanceof FloatTag floatTag) {
            return (long) floatTag.m_7057_();
        }
        return 0L;
    }

    // putFloat
    public void m_128350_(String key, float value) {
        tags.put(key, FloatTag.m_128566_(value));
    }

    // getFloat: 0 when absent or not a number.
    public float m_128457_(String key) {
        Tag tag = tags.get(key);
        if (tag instanceof FloatTag floatTag) {
            return floatTag.m_7057_();
        }
        if (tag instanceof LongTag longTag) {
            return (float) longTag.m_7046_();
        }
        return 0.0F;
    }

    // getList: the stored list when it is empty or holds elementType tags, else a new empty one that is not stored.
    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).m_7060_() == elementType)) {
            return list;
        }
        return new ListTag();
    }

    @Override
    public String toString() {
        StringJoiner joiner = new StringJoiner(",", "{", "}");
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            joiner.add(entry.getKey() + ":" + entry.getValue());
        }
        return joiner.toString();
    }
}
