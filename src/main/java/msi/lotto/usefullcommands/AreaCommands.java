/*
 * Registers the /shockwave command on the Forge bus. It requires permission level 2 and forwards a
 * position, radius and power to UsefullCommandsAPI.shockwave in the command source's level.
 */
package msi.lotto.usefullcommands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "usefull_commands", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class AreaCommands {
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // Brigadier rejects values outside these ranges before executes runs: radius 0.5 to 100
        // and power 0 to 10. So shockwave never receives, say, radius 0 or power 12 from this
        // command.
        dispatcher.register(Commands.m_82127_("shockwave")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82129_("pos", Vec3Argument.m_120847_(true))
                        .then(Commands.m_82129_("radius", DoubleArgumentType.doubleArg(0.5, 100))
                                .then(Commands.m_82129_("power", DoubleArgumentType.doubleArg(0.0, 10.0))
                                        .executes(ctx -> {
                                            Vec3 pos = Vec3Argument.m_120844_(ctx, "pos");
                                            double radius = DoubleArgumentType.getDouble(ctx, "radius");
                                            double power = DoubleArgumentType.getDouble(ctx, "power");
                                            // The level comes from the command source, not from
                                            // the position, so each source acts in its own level.
                                            ServerLevel level = ctx.getSource().m_81372_();
                                            // Whatever shockwave returns becomes the command's
                                            // result.
                                            return UsefullCommandsAPI.shockwave(level, pos, radius, power);
                                        })))));
    }
}
