/*
 * Registers the /aura command for operators. Brigadier parses target entities, a particle id
 * string and a duration from 1 to 100000 ticks. The executor turns the string into a
 * ResourceLocation and passes each living target to UsefullCommandsAPI.applyAura. The command's
 * result is the number of living targets handled.
 */
package msi.lotto.usefullcommands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * /aura <targets> <particle> <duration_ticks>
 * Permission level 2 (op).
 */
@Mod.EventBusSubscriber(modid = "usefull_commands", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class EntityCommands {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        dispatcher.register(
            Commands.m_82127_("aura")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                    .then(Commands.m_82129_("particle", StringArgumentType.string())
                        .then(Commands.m_82129_("duration", IntegerArgumentType.integer(1, 100000))
                            .executes(ctx -> {
                                Collection<? extends Entity> targets =
                                        EntityArgument.m_91461_(ctx, "targets");
                                String particleStr = StringArgumentType.getString(ctx, "particle");
                                int duration = IntegerArgumentType.getInteger(ctx, "duration");

                                ResourceLocation particleId;
                                try {
                                    // Ids without a colon get the minecraft namespace, so flame
                                    // becomes minecraft:flame; with a colon the string is split as
                                    // given.
                                    particleId = particleStr.contains(":")
                                            ? new ResourceLocation(particleStr)
                                            : new ResourceLocation("minecraft", particleStr);
                                } catch (Exception ex) {
                                    ctx.getSource().m_81352_(
                                            Component.m_237113_("Invalid particle id"));
                                    return 0;
                                }

                                int count = 0;
                                // Non-living targets such as dropped items are skipped and not
                                // counted, so a selector that matches only those returns 0.
                                for (Entity e : targets) {
                                    if (e instanceof LivingEntity living) {
                                        UsefullCommandsAPI.applyAura(living, particleId, duration);
                                        count++;
                                    }
                                }
                                return count;
                            })))));
    }
}
