/*
 * Registers two commands, /dissolve and /silhouette, both guarded by m_6761_(2), that take an
 * entity selector and a duration from 1 to 100000. Each applies a UsefullCommandsAPI effect to
 * every living target and returns the number of living targets, so a selection with no living
 * entities yields 0. silhouette also takes a color word resolved by ColorNames.parse.
 */
package msi.lotto.usefullcommands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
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
public class DissolveSilhouetteCommands {

  @SubscribeEvent
  public static void onRegisterCommands(final RegisterCommandsEvent event) {
    final CommandDispatcher<CommandSourceStack> d = event.getDispatcher();

    // willDie is optional: the two-argument form runs with false, and adding the bool passes it
    // through to the same runDissolve.
    d.register(Commands.m_82127_("dissolve").requires(s -> s.m_6761_(2)).then(Commands.m_82129_("targets", EntityArgument.m_91460_()).then(Commands.m_82129_("duration", IntegerArgumentType.integer(1, 100_000)).executes(ctx -> runDissolve(ctx, false)).then(Commands.m_82129_("willDie", BoolArgumentType.bool()).executes(ctx -> runDissolve(ctx, BoolArgumentType.getBool(ctx, "willDie")))))));

    d.register(Commands.m_82127_("silhouette").requires(s -> s.m_6761_(2)).then(Commands.m_82129_("targets", EntityArgument.m_91460_()).then(Commands.m_82129_("color", StringArgumentType.word()).then(Commands.m_82129_("duration", IntegerArgumentType.integer(1, 100_000)).executes(ctx -> {
      final Collection<? extends Entity> ts = EntityArgument.m_91461_(ctx, "targets");
      final String colorStr = StringArgumentType.getString(ctx, "color");
      final Integer color = ColorNames.parse(colorStr);
      // A null parse result stops before any target is touched and returns 0 after sending the
      // error message.
      if (color == null) {
        ctx.getSource().m_81352_(Component.m_237113_(
                "Unknown color: " + colorStr));
        return 0;
      }
      final int dur = IntegerArgumentType.getInteger(ctx, "duration");
      int c = 0;
      for (final Entity e : ts) {
        if (e instanceof final LivingEntity l) {
          UsefullCommandsAPI.silhouette(l, color, dur);
          c++;
        }
      }
      return c;
    })))));
  }

  /**
   * Shared body for both dissolve forms; willDie comes from the matched executes node, while
   * targets and duration are read from the context.
   */
  private static int runDissolve(final CommandContext<CommandSourceStack> ctx, final boolean willDie) throws CommandSyntaxException {
    final Collection<? extends Entity> ts = EntityArgument.m_91461_(ctx, "targets");
    final int dur = IntegerArgumentType.getInteger(ctx, "duration");
    int c = 0;
    for (final Entity e : ts) {
      if (e instanceof final LivingEntity l) {
        UsefullCommandsAPI.dissolve(l, dur, willDie);
        c++;
      }
    }
    return c;
  }
}
