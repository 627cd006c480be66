/*
 * Registers four commands: screenshake, screenflash, vignette and cinematicbars. Each one resolves
 * a set of target players from its arguments and calls one UsefullCommandsAPI method per player
 * with the effect values. Brigadier parses and range-checks every argument before the executes
 * lambda runs. Each lambda returns the number of players it reached, or 0 when a color word fails
 * to parse.
 */
package msi.lotto.usefullcommands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "usefull_commands", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ScreenCommands {

    /**
     * Runs on each command registration event, so the four trees are built into whichever
     * dispatcher that event supplies.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The tree is screenshake, then targets, intensity and duration; only the deepest node has
        // executes, so leaving off any argument is a syntax error. The requires check with
        // m_6761_(2) keeps the command from sources that fail it.
        dispatcher.register(
                Commands.m_82127_("screenshake")
                        .requires(src -> src.m_6761_(2))
                        .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                .then(Commands.m_82129_("intensity", FloatArgumentType.floatArg(0.0f, 5.0f))
                                        .then(Commands.m_82129_("duration", IntegerArgumentType.integer(1, 1000))
                                                .executes(ctx -> {
                                                    Collection<ServerPlayer> players = EntityArgument.m_91477_(ctx, "targets");
                                                    // Ranges are enforced by the parser, so intensity
                                                    // outside 0 to 5 or duration outside 1 to 1000 never
                                                    // reaches this lambda.
                                                    float intensity = FloatArgumentType.getFloat(ctx, "intensity");
                                                    int duration = IntegerArgumentType.getInteger(ctx, "duration");
                                                    // With an empty player collection the loop makes no
                                                    // call and the command reports 0.
                                                    for (ServerPlayer p : players) {
                                                        UsefullCommandsAPI.shakeScreen(p, intensity, duration);
                                                    }
                                                    // The result counts affected players, e.g. 3 for a
                                                    // selector matching three players.
                                                    return players.size();
                                                })))));

        // Same shape as screenshake, but the color is a single word turned into an int by
        // ColorNames before any player is touched.
        dispatcher.register(
                Commands.m_82127_("screenflash")
                        .requires(src -> src.m_6761_(2))
                        .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                .then(Commands.m_82129_("color", StringArgumentType.word())
                                        .then(Commands.m_82129_("duration", IntegerArgumentType.integer(1, 1000))
                                                .executes(ctx -> {
                                                    Collection<ServerPlayer> players = EntityArgument.m_91477_(ctx, "targets");
                                                    String colorStr = StringArgumentType.getString(ctx, "color");
                                                    Integer color = ColorNames.parse(colorStr);
                                                    // A null parse ends the command with result 0 and an
                                                    // error listing the known names, and no player gets
                                                    // a flash.
                                                    if (color == null) {
                                                        ctx.getSource().m_81352_(Component.m_237113_("Unknown color: " + colorStr + ". Try: " + ColorNames.list() + ", or hex like #FF8800"));
                                                        return 0;
                                                    }
                                                    int duration = IntegerArgumentType.getInteger(ctx, "duration");
                                                    for (ServerPlayer p : players) {
                                                        UsefullCommandsAPI.flashScreen(p, color, duration);
                                                    }
                                                    return players.size();
                                                })))));

        // Vignette takes a color, an intensity from 0 to 1 and a duration capped at 10000 rather
        // than 1000.
        dispatcher.register(
                Commands.m_82127_("vignette")
                        .requires(src -> src.m_6761_(2))
                        .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                .then(Commands.m_82129_("color", StringArgumentType.word())
                                        .then(Commands.m_82129_("intensity", FloatArgumentType.floatArg(0.0f, 1.0f))
                                                .then(Commands.m_82129_("duration", IntegerArgumentType.integer(1, 10000))
                                                        .executes(ctx -> {
                                                            Collection<ServerPlayer> players = EntityArgument.m_91477_(ctx, "targets");
                                                            String colorStr = StringArgumentType.getString(ctx, "color");
                                                            Integer color = ColorNames.parse(colorStr);
                                                            // This error names only the bad color, without the
                                                            // list that screenflash shows.
                                                            if (color == null) {
                                                                ctx.getSource().m_81352_(Component.m_237113_("Unknown color: " + colorStr));
                                                                return 0;
                                                            }
                                                            float intensity = FloatArgumentType.getFloat(ctx, "intensity");
                                                            int duration = IntegerArgumentType.getInteger(ctx, "duration");
                                                            for (ServerPlayer p : players) {
                                                                UsefullCommandsAPI.vignette(p, color, intensity, duration);
                                                            }
                                                            return players.size();
                                                        }))))));

        // Cinematicbars has no duration argument; the boolean is passed to each target as it is.
        dispatcher.register(
                Commands.m_82127_("cinematicbars")
                        .requires(src -> src.m_6761_(2))
                        .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                        .executes(ctx -> {
                                            Collection<ServerPlayer> players = EntityArgument.m_91477_(ctx, "targets");
                                            // BoolArgumentType accepts only true or false.
                                            boolean enabled = BoolArgumentType.getBool(ctx, "enabled");
                                            for (ServerPlayer p : players) {
                                                UsefullCommandsAPI.setCinematicBars(p, enabled);
                                            }
                                            return players.size();
                                        }))));
    }
}
