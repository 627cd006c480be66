/*
 * Registers three commands, stun, silence and afterimage, each gated by the source passing
 * m_6761_(2). Each takes entity targets and a tick duration and forwards every living target to
 * the matching StatusHandler method. Each command returns how many targets were living entities,
 * so a selection of only non-living entities succeeds with a result of 0. afterimage adds optional
 * colour, interval and lifetime arguments, and all of its forms share runAfterimage for the target
 * loop.
 */
package msi.lotto.usefullcommands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "usefull_commands", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class StatusCommands {

    /**
     * Runs when RegisterCommandsEvent fires on the Forge bus, and the dispatcher it exposes
     * receives all three command trees.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // Duration must be from 1 to 100000; Brigadier rejects other values before the executor
        // runs.
        dispatcher.register(Commands.m_82127_("stun")
            .requires(src -> src.m_6761_(2))
            .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                .then(Commands.m_82129_("duration", IntegerArgumentType.integer(1, 100000))
                    .executes(ctx -> {
                        Collection<? extends Entity> targets = EntityArgument.m_91461_(ctx, "targets");
                        int duration = IntegerArgumentType.getInteger(ctx, "duration");
                        int count = 0;
                        // Non-living entities in the selection are skipped and not counted, so two
                        // players and an item give a result of 2.
                        for (Entity e : targets) {
                            if (e instanceof LivingEntity living) {
                                StatusHandler.applyStun(living, duration);
                                count++;
                            }
                        }
                        return count;
                    }))));

        // Same shape as stun, but StatusHandler.applySilence stores an expiry time rather than a
        // countdown.
        dispatcher.register(Commands.m_82127_("silence")
            .requires(src -> src.m_6761_(2))
            .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                .then(Commands.m_82129_("duration", IntegerArgumentType.integer(1, 100000))
                    .executes(ctx -> {
                        Collection<? extends Entity> targets = EntityArgument.m_91461_(ctx, "targets");
                        int duration = IntegerArgumentType.getInteger(ctx, "duration");
                        int count = 0;
                        for (Entity e : targets) {
                            if (e instanceof LivingEntity living) {
                                StatusHandler.applySilence(living, duration);
                                count++;
                            }
                        }
                        return count;
                    }))));

        // afterimage executes in three forms. With only targets and duration it uses colour -1,
        // interval 4 and lifetime 20. Adding a colour keeps 4 and 20. Adding colour, interval (1
        // to 100) and lifetime (1 to 200) uses all three. An interval without a lifetime has no
        // executor, so that input is incomplete.
        dispatcher.register(Commands.m_82127_("afterimage")
            .requires(src -> src.m_6761_(2))
            .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                .then(Commands.m_82129_("duration", IntegerArgumentType.integer(1, 100000))
                    .executes(ctx -> runAfterimage(ctx, -1, 4, 20))
                    .then(Commands.m_82129_("color", StringArgumentType.word())
                        .executes(ctx -> {
                            // ColorNames.parse returns null for a name it does not know. In that
                            // case the source gets an "Unknown color" message and the command
                            // returns 0 without touching any target.
                            Integer c = ColorNames.parse(StringArgumentType.getString(ctx, "color"));
                            if (c == null) {
                                ctx.getSource().m_81352_(Component.m_237113_("Unknown color"));
                                return 0;
                            }
                            return runAfterimage(ctx, c, 4, 20);
                        })
                        .then(Commands.m_82129_("interval", IntegerArgumentType.integer(1, 100))
                            .then(Commands.m_82129_("lifetime", IntegerArgumentType.integer(1, 200))
                                .executes(ctx -> {
                                    // Repeats the colour check because this branch has its own
                                    // executor.
                                    Integer c = ColorNames.parse(StringArgumentType.getString(ctx, "color"));
                                    if (c == null) {
                                        ctx.getSource().m_81352_(Component.m_237113_("Unknown color"));
                                        return 0;
                                    }
                                    return runAfterimage(ctx, c,
                                        IntegerArgumentType.getInteger(ctx, "interval"),
                                        IntegerArgumentType.getInteger(ctx, "lifetime"));
                                })))))));
    }

    /**
     * Shared by every afterimage form, it re-reads targets and duration from the context. It sends
     * one start request per living target and returns the count as the command result.
     */
    private static int runAfterimage(CommandContext<CommandSourceStack> ctx, int color, int interval, int lifetime) throws CommandSyntaxException {
        Collection<? extends Entity> targets = EntityArgument.m_91461_(ctx, "targets");
        int duration = IntegerArgumentType.getInteger(ctx, "duration");
        int count = 0;
        for (Entity e : targets) {
            if (e instanceof LivingEntity living) {
                StatusHandler.startAfterimage(living, color, interval, lifetime, duration);
                count++;
            }
        }
        return count;
    }
}
