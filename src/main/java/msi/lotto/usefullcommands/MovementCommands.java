/*
 * Registers four commands, launch, pull, dash and teleportbehind, each gated to permission level
 * 2. Each is a thin wrapper that parses Brigadier arguments and hands them to UsefullCommandsAPI.
 * The multi-target commands loop over every selected entity and return the target count, so a
 * selector matching nothing returns 0; teleportbehind takes one caster and one target and returns
 * 1. DoubleArgumentType enforces the numeric ranges before any execute body runs, so out-of-range
 * numbers never reach the API.
 */
package msi.lotto.usefullcommands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "usefull_commands", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MovementCommands {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // /launch <targets> <velocity>
        dispatcher.register(Commands.m_82127_("launch")
            .requires(src -> src.m_6761_(2))
            .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
            .then(Commands.m_82129_("velocity", Vec3Argument.m_120847_(false))
            .executes(ctx -> {
                Collection<? extends Entity> targets = EntityArgument.m_91461_(ctx, "targets");
                Vec3 vel = Vec3Argument.m_120844_(ctx, "velocity");
                for (Entity e : targets) {
                    // Every selected entity receives the same velocity vector.
                    UsefullCommandsAPI.launch(e, vel);
                }
                return targets.size();
            }))));

        // /pull <targets> <point> <strength>
        dispatcher.register(Commands.m_82127_("pull")
            .requires(src -> src.m_6761_(2))
            .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
            .then(Commands.m_82129_("point", Vec3Argument.m_120847_(true))
            .then(Commands.m_82129_("strength", DoubleArgumentType.doubleArg(0.0, 10.0))
            .executes(ctx -> {
                Collection<? extends Entity> targets = EntityArgument.m_91461_(ctx, "targets");
                Vec3 point = Vec3Argument.m_120844_(ctx, "point");
                // Brigadier rejects strength outside 0.0 to 10.0 before this runs, so 0 is the
                // weakest value the API can see.
                double strength = DoubleArgumentType.getDouble(ctx, "strength");
                for (Entity e : targets) {
                    UsefullCommandsAPI.pullToward(e, point, strength);
                }
                return targets.size();
            })))));

        // /dash <targets> <distance>
        dispatcher.register(Commands.m_82127_("dash")
            .requires(src -> src.m_6761_(2))
            .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
            .then(Commands.m_82129_("distance", DoubleArgumentType.doubleArg(0.1, 50.0))
            .executes(ctx -> {
                Collection<? extends Entity> targets = EntityArgument.m_91461_(ctx, "targets");
                // Values outside 0.1 to 50.0 are rejected during parsing.
                double distance = DoubleArgumentType.getDouble(ctx, "distance");
                for (Entity e : targets) {
                    UsefullCommandsAPI.dash(e, distance);
                }
                return targets.size();
            }))));

        // /teleportbehind <caster> <target> <distance>
        dispatcher.register(Commands.m_82127_("teleportbehind")
            .requires(src -> src.m_6761_(2))
            .then(Commands.m_82129_("caster", EntityArgument.m_91449_())
            .then(Commands.m_82129_("target", EntityArgument.m_91449_())
            .then(Commands.m_82129_("distance", DoubleArgumentType.doubleArg(0.1, 20.0))
            .executes(ctx -> {
                // m_91452_ yields one Entity rather than a collection, so there is no loop here.
                Entity caster = EntityArgument.m_91452_(ctx, "caster");
                Entity target = EntityArgument.m_91452_(ctx, "target");
                double distance = DoubleArgumentType.getDouble(ctx, "distance");
                UsefullCommandsAPI.teleportBehind(caster, target, distance);
                // The result is 1 whatever teleportBehind does.
                return 1;
            })))));
    }
}
