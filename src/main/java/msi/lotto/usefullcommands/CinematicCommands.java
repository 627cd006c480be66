/*
 * Registers three player-targeted commands, /freezecam, /forceview and /blackscreen, each
 * requiring permission level 2. Each one resolves its player selector, range-checks its numbers
 * through Brigadier argument types, calls the matching UsefullCommandsAPI method once per player
 * and returns the number of players handled.
 */
package msi.lotto.usefullcommands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "usefull_commands", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CinematicCommands {
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> d = event.getDispatcher();
        // Duration is in ticks, from 1 to 100000; 100 ticks is five seconds at 20 ticks per
        // second.
        d.register(Commands.m_82127_("freezecam").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                        .then(Commands.m_82129_("duration", IntegerArgumentType.integer(1, 100000))
                                .executes(ctx -> {
                                    Collection<ServerPlayer> ts = EntityArgument.m_91477_(ctx, "targets");
                                    int dur = IntegerArgumentType.getInteger(ctx, "duration");
                                    for (ServerPlayer p : ts) UsefullCommandsAPI.freezeCam(p, dur);
                                    // The result is the number of matched players, so a selector
                                    // matching three players returns 3.
                                    return ts.size();
                                }))));
        d.register(Commands.m_82127_("forceview").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                        .then(Commands.m_82129_("yaw", FloatArgumentType.floatArg(-180, 180))
                                .then(Commands.m_82129_("pitch", FloatArgumentType.floatArg(-90, 90))
                                        .executes(ctx -> {
                                            Collection<ServerPlayer> ts = EntityArgument.m_91477_(ctx, "targets");
                                            float yaw = FloatArgumentType.getFloat(ctx, "yaw");
                                            float pitch = FloatArgumentType.getFloat(ctx, "pitch");
                                            for (ServerPlayer p : ts) {
                                                UsefullCommandsAPI.forceView(p, yaw, pitch);
                                            }
                                            return ts.size();
                                        })))));
        d.register(Commands.m_82127_("blackscreen").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                        .then(Commands.m_82129_("duration", IntegerArgumentType.integer(1, 100000))
                                .executes(ctx -> {
                                    Collection<ServerPlayer> ts = EntityArgument.m_91477_(ctx, "targets");
                                    int dur = IntegerArgumentType.getInteger(ctx, "duration");
                                    // Every matched player gets the same duration, applied to each
                                    // one separately.
                                    for (ServerPlayer p : ts) UsefullCommandsAPI.blackScreen(p, dur);
                                    return ts.size();
                                }))));
    }
}
