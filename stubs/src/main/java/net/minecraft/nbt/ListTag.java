// Stand-in for Minecraft's ListTag: only what the mod and the stand-in game use.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> tags = new ArrayList<>();

    public ListTag() {
    }

    @Override
    public int size() {
        return tags.size();
    }

    @Override
    public Tag get(int index) {
        return tags.get(index);
    }

    @Override
    public Tag set(int index, Tag tag) {
        // Compared with another element, since the one at index is being replaced.
        if (tags.size() > 1) {
            checkType(tag, tags.get(index == 0 ? 1 : 0));
        }
        return tags.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        if (!tags.isEmpty()) {
            checkType(tag, tags.get(0));
        }
        tags.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        return tags.remove(index);
    }

    // As in the game, all elements of a list have one type.
    private static void checkType(Tag tag, Tag existing) {
        if (existing.m_7060_() != tag.m_7060_()) {
            throw new UnsupportedOperationException("Cannot put a tag of type " + tag.m_7060_()
                    + " in a list of type " + existing.m_7060_());
        }
    }

    // getString: "" when the index is out of range or the element is not a StringTag.
    public String m_128778_(int index) {
        if (index >= 0 && index < tags.size() && tags.get(index) instanceof StringTag string) {
            return string.m_7916_();
        }
        return "";
    }

    @Override
    public byte m_7060_() {
        return 9;
    }

    @Override
    public String m_7916_() {
        return toString();
    }

    @Override
    public String toString() {
        StringJoiner joiner = new StringJoiner(",", "[", "]");
        for (Tag tag : tags) {
            joiner.add(tag.toString());
        }
        return joiner.toString();
    }
}
