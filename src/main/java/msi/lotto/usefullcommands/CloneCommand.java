/*
 * Registers /clone with a single-entity source, a position, a duration in ticks and an optional
 * color word, then passes them to UsefullCommandsAPI.spawnClone. Both branches share run: without
 * a color it receives -1, and with one the word is first looked up through ColorNames.parse.
 * Errors such as a non-living source are reported through the command source and return 0.
 */
package msi.lotto.usefullcommands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "usefull_commands", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CloneCommand {
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> d = event.getDispatcher();
        d.register(Commands.m_82127_("clone").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("source", EntityArgument.m_91449_())
                        .then(Commands.m_82129_("pos", Vec3Argument.m_120847_(true))
                                .then(Commands.m_82129_("duration", IntegerArgumentType.integer(1, 100000))
                                        .executes(ctx -> run(ctx, -1))
                                        .then(Commands.m_82129_("color", StringArgumentType.word())
                                                .executes(ctx -> {
                                                    String colorStr = StringArgumentType.getString(ctx, "color");
                                                    // A null from parse means the word is unknown. That
                                                    // path sends the error and returns 0, so spawnClone
                                                    // is never called with it.
                                                    Integer c = ColorNames.parse(colorStr);
                                                    if (c == null) {
                                                        ctx.getSource().m_81352_(Component.m_237113_("Unknown color: " + colorStr));
                                                        return 0;
                                                    }
                                                    return run(ctx, c);
                                                }))))));
    }
    /**
     * Returns 1 when a clone is requested and 0 when the source isn't living. A
     * CommandSyntaxException from argument lookup propagates to Brigadier.
     */
    private static int run(CommandContext<CommandSourceStack> ctx, int color) throws CommandSyntaxException {
        Entity source = EntityArgument.m_91452_(ctx, "source");
        // Non-living entities, such as a dropped item, are refused before any position or duration
        // is read.
        if (!(source instanceof LivingEntity living)) {
            ctx.getSource().m_81352_(Component.m_237113_("Source must be a living entity"));
            return 0;
        }
        Vec3 pos = Vec3Argument.m_120844_(ctx, "pos");
        // The argument type has already limited the duration to 1..100000.
        int dur = IntegerArgumentType.getInteger(ctx, "duration");
        UsefullCommandsAPI.spawnClone(living, pos, color, dur);
        return 1;
    }
}
