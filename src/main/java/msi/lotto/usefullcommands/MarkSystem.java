/*
 * Stores per-entity data in a compound tag under "UsefullCommandsData" inside the entity's
 * persistent data: a silence expiry as a game-time long, and a list of string marks. Every
 * accessor goes through getOrCreate, so even a read creates the empty compound on first use. Marks
 * behave as a set: addMark skips duplicates and removeMark drops the first match.
 */
package msi.lotto.usefullcommands;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.entity.Entity;

public class MarkSystem {
    private static final String TAG_ROOT = "UsefullCommandsData";

    /**
     * The tag is re-read after creation, so callers get the instance stored on the entity and
     * their writes stay with it.
     */
    public static CompoundTag getOrCreate(Entity entity) {
        CompoundTag persistent = entity.getPersistentData();
        if (!persistent.m_128441_(TAG_ROOT)) {
            persistent.m_128365_(TAG_ROOT, new CompoundTag());
        }
        return persistent.m_128469_(TAG_ROOT);
    }

    public static void setSilencedUntil(Entity entity, long gameTime) {
        getOrCreate(entity).m_128356_("silenced_until", gameTime);
    }

    public static boolean isSilenced(Entity entity) {
        CompoundTag tag = getOrCreate(entity);
        if (!tag.m_128441_("silenced_until")) {
            return false;
        }
        // Strictly less-than means silenced up to gameTime − 1: with 100 stored, game time 99 is
        // silenced and 100 is not.
        return entity.m_9236_().m_46467_() < tag.m_128454_("silenced_until");
    }

    public static void addMark(Entity entity, String mark) {
        CompoundTag tag = getOrCreate(entity);
        ListTag list;
        if (tag.m_128441_("marks")) {
            // Type 8 asks for a list of string tags.
            list = tag.m_128437_("marks", 8); // 8 is String
        } else {
            list = new ListTag();
        }

        for (int i = 0; i < list.size(); i++) {
            if (list.m_128778_(i).equals(mark)) {
                return; // already has it
            }
        }
        list.add(StringTag.m_129297_(mark));
        // Storing the list here is what makes a newly created list persist on the entity.
        tag.m_128365_("marks", list);
    }

    public static boolean hasMark(Entity entity, String mark) {
        CompoundTag tag = getOrCreate(entity);
        if (!tag.m_128441_("marks")) {
            return false;
        }
        ListTag list = tag.m_128437_("marks", 8);
        for (int i = 0; i < list.size(); i++) {
            if (list.m_128778_(i).equals(mark)) {
                return true;
            }
        }
        return false;
    }

    public static void removeMark(Entity entity, String mark) {
        CompoundTag tag = getOrCreate(entity);
        if (!tag.m_128441_("marks")) {
            return;
        }
        ListTag list = tag.m_128437_("marks", 8);
        for (int i = 0; i < list.size(); i++) {
            if (list.m_128778_(i).equals(mark)) {
                // addMark keeps entries unique, so removing the first match leaves none behind
                // when every mark was added through it.
                list.remove(i);
                return;
            }
        }
    }
}
