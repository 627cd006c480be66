/*
 * Rescales the size and eye height of a living entity whose persistent data holds a scale under
 * the UsefullCommandsData compound, each time the game recomputes that entity's size.
 */
package msi.lotto.usefullcommands;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "usefull_commands", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ScaleHitboxHandler {
    @SubscribeEvent
    public static void onEntitySize(EntityEvent.Size event) {
        Entity entity = event.getEntity();
        if (!(entity instanceof LivingEntity)) {
            return;
        }

        CompoundTag data = entity.getPersistentData();
        if (!data.m_128441_("UsefullCommandsData")) {
            return;
        }

        CompoundTag sub = data.m_128469_("UsefullCommandsData");
        if (!sub.m_128441_("scale")) {
            return;
        }

        float scale = sub.m_128457_("scale");
        // Zero or negative values would collapse or invert the box, and exactly 1 changes nothing,
        // so all three keep the size as computed.
        if (scale <= 0.0F || scale == 1.0F) {
            return;
        }

        EntityDimensions oldSize = event.getNewSize();
        // Both dimension values of the size computed so far are multiplied, e.g. 0.6 by 1.8 at
        // scale 2 becomes 1.2 by 3.6, and eye height gets the same factor.
        EntityDimensions newSize = EntityDimensions.m_20395_(oldSize.f_20377_ * scale, oldSize.f_20378_ * scale);
        event.setNewSize(newSize);
        event.setNewEyeHeight(event.getNewEyeHeight() * scale);
    }
}
