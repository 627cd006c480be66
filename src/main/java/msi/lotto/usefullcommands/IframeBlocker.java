/*
 * Cancels every LivingAttackEvent whose target still has an iframe entry in EntityFxHandler,
 * whatever the damage source, so the attack stops before any damage is applied.
 */
package msi.lotto.usefullcommands;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Cancels incoming damage for any entity that currently has iframes.
 */
@Mod.EventBusSubscriber(modid = "usefull_commands", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class IframeBlocker {

    @SubscribeEvent
    public static void onAttack(LivingAttackEvent event) {
        LivingEntity victim = event.getEntity();
        if (EntityFxHandler.hasIframes(victim)) {
            event.setCanceled(true);
        }
    }
}
