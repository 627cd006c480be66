/*
 * Registers the /dome command and turns its arguments into one UsefullCommandsAPI.spawnDome call
 * in the source's level. Position, radius (0.5 to 200), color word and duration are required.
 * style, inverted, pulse, edgeGlow, scaleUpTicks and type are optional in that fixed order, and
 * shorter forms fill the rest with style 0, false, false, true, 10 and an empty type. Success
 * returns 1; an unknown color returns 0 after an error message.
 */
package msi.lotto.usefullcommands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "usefull_commands", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DomeCommand {
  @SubscribeEvent
  public static void onRegisterCommands(final RegisterCommandsEvent event) {
    final CommandDispatcher<CommandSourceStack> d = event.getDispatcher();

    // Each optional argument hangs off the one before it, so setting type also requires giving
    // style, inverted, pulse, edgeGlow and scaleUpTicks.
    d.register(Commands.m_82127_("dome").requires(s -> s.m_6761_(2)).then(Commands.m_82129_("pos", Vec3Argument.m_120847_(true)).then(Commands.m_82129_("radius", DoubleArgumentType.doubleArg(0.5, 200.0)).then(Commands.m_82129_("color", StringArgumentType.word()).then(Commands.m_82129_("duration", IntegerArgumentType.integer(1, 100_000)).executes(ctx -> run(ctx, 0, false, false, true, 10, "")).then(Commands.m_82129_("style", StringArgumentType.word()).executes(ctx -> run(ctx, parseStyle(ctx), false, false, true, 10, "")).then(Commands.m_82129_("inverted", BoolArgumentType.bool()).executes(ctx -> run(ctx, parseStyle(ctx), BoolArgumentType.getBool(ctx, "inverted"), false, true, 10, "")).then(Commands.m_82129_("pulse", BoolArgumentType.bool()).executes(ctx -> run(ctx, parseStyle(ctx), BoolArgumentType.getBool(ctx, "inverted"), BoolArgumentType.getBool(ctx, "pulse"), true, 10, "")).then(Commands.m_82129_("edgeGlow", BoolArgumentType.bool()).executes(ctx -> run(ctx, parseStyle(ctx), BoolArgumentType.getBool(ctx, "inverted"), BoolArgumentType.getBool(ctx, "pulse"), BoolArgumentType.getBool(ctx, "edgeGlow"), 10, "")).then(Commands.m_82129_("scaleUpTicks", IntegerArgumentType.integer(0, 1_000)).executes(ctx -> run(ctx, parseStyle(ctx), BoolArgumentType.getBool(ctx, "inverted"), BoolArgumentType.getBool(ctx, "pulse"), BoolArgumentType.getBool(ctx, "edgeGlow"), IntegerArgumentType.getInteger(ctx, "scaleUpTicks"), "")).then(Commands.m_82129_("type", StringArgumentType.word()).executes(ctx -> run(ctx, parseStyle(ctx), BoolArgumentType.getBool(ctx, "inverted"), BoolArgumentType.getBool(ctx, "pulse"), BoolArgumentType.getBool(ctx, "edgeGlow"), IntegerArgumentType.getInteger(ctx, "scaleUpTicks"), StringArgumentType.getString(ctx, "type"))))))))))))));
  }

  /**
   * The match ignores case: "wire" or "wireframe" gives 1 and "both" gives 2; any other word,
   * typos included, quietly falls back to 0.
   */
  private static int parseStyle(final CommandContext<CommandSourceStack> ctx) {
    final String s = StringArgumentType.getString(ctx, "style").toLowerCase();
    return switch (s) {
      case "wire", "wireframe" -> 1;
      case "both" -> 2;
      default -> 0;
    };
  }

  /**
   * style and the flags arrive already resolved by whichever executes node matched; only pos,
   * radius, color and duration are read from the context here.
   */
  private static int run(final CommandContext<CommandSourceStack> ctx, final int style, final boolean inverted, final boolean pulse, final boolean edgeGlow, final int scaleUpTicks, final String type) throws CommandSyntaxException {
    final Vec3 pos = Vec3Argument.m_120844_(ctx, "pos");
    final double radius = DoubleArgumentType.getDouble(ctx, "radius");
    final String colorStr = StringArgumentType.getString(ctx, "color");
    Integer color = ColorNames.parse(colorStr);
    if (color == null) {
      ctx.getSource().m_81352_(Component.m_237113_(
              "Unknown color: " + colorStr));
      return 0;
    }

    // No alpha given: use a translucent default
    if ((color >> 24 & 0xFF) == 0) {
      // For 0xFF0000 the top byte is 0, so the result is 0x66FF0000; a value such as 0x80FF0000
      // already has a nonzero top byte and passes through unchanged.
      color = color & 0xFFFFFF | 0x66000000;
    }

    final int duration = IntegerArgumentType.getInteger(ctx, "duration");
    // The dome is spawned in the level of the command source, so pos is interpreted there.
    final ServerLevel level = ctx.getSource().m_81372_();

    UsefullCommandsAPI.spawnDome(level, pos, radius, color, duration, style, inverted, pulse, edgeGlow, scaleUpTicks, type);
    return 1;
  }
}
