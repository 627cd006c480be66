/*
 * Registers nine server commands whenever Forge fires RegisterCommandsEvent, each built as a
 * Brigadier tree of a literal, a target selector and range-checked arguments, ending in an
 * executes lambda. Each lambda reads its arguments back by the same names used when building the
 * tree, then passes each selected entity to EntityFxHandler or UsefullCommandsAPI, which apply the
 * effect. Color and particle values are parsed before any target is touched, so a bad value
 * changes nothing. The int each lambda returns is the command result: how many entities were acted
 * on, or 0 when an argument was rejected.
 */
package msi.lotto.usefullcommands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// ── glow / trail / heal / iframes / fling / blink / float / sfx / popup ─────────
@Mod.EventBusSubscriber(modid = "usefull_commands", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class V11Commands {

    /**
     * Must stay static, because the class-level EventBusSubscriber annotation registers the class
     * itself and only static handlers are picked up; all nine commands are registered again each
     * time this event fires.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> d = event.getDispatcher();

        // /glow <targets> <duration> [color]
        d.register(Commands.m_82127_("glow").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                .then(Commands.m_82129_("duration", IntegerArgumentType.integer(1, 100_000))
                    .executes(ctx -> {
                        // Branch without a color: the tree lets /glow end right after duration,
                        // and this lambda calls the two-argument EntityFxHandler.glow.
                        Collection<? extends Entity> ts = EntityArgument.m_91461_(ctx, "targets");
                        int dur = IntegerArgumentType.getInteger(ctx, "duration");
                        int c = 0;
                        // Only LivingEntity targets are passed on and counted, so a selection of
                        // one player and one item entity returns 1, not 2; duration stays within 1
                        // to 100000 because of the argument bounds.
                        for (Entity e : ts) if (e instanceof LivingEntity l) { EntityFxHandler.glow(l, dur); c++; }
                        return c;
                    })
                    .then(Commands.m_82129_("color", StringArgumentType.word()).executes(ctx -> {
                        Collection<? extends Entity> ts = EntityArgument.m_91461_(ctx, "targets");
                        int dur = IntegerArgumentType.getInteger(ctx, "duration");
                        String colorStr = StringArgumentType.getString(ctx, "color");
                        // ColorNames.parse returns null for a name it does not recognise, and the
                        // check comes before the loop, so a bad color leaves every target
                        // unchanged.
                        Integer color = ColorNames.parse(colorStr);
                        // The error message lists the accepted names from ColorNames.list(), and
                        // returning 0 reports that nothing was affected.
                        if (color == null) { ctx.getSource().m_81352_(Component.m_237113_("Unknown color: " + colorStr + ". Try: " + ColorNames.list())); return 0; }
                        int c = 0;
                        for (Entity e : ts) if (e instanceof LivingEntity l) { EntityFxHandler.glow(l, dur, color); c++; }
                        return c;
                    }))
                )));

        // /trail <targets> <particle> <duration>
        d.register(Commands.m_82127_("trail").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                .then(Commands.m_82129_("particle", StringArgumentType.string())
                .then(Commands.m_82129_("duration", IntegerArgumentType.integer(1, 100_000))
                    .executes(ctx -> {
                        // particle uses StringArgumentType.string(), which accepts quoted input;
                        // Brigadier's unquoted words do not allow ':', so a namespaced id such as
                        // minecraft:flame must be quoted, while a bare flame works unquoted.
                        Collection<? extends Entity> ts = EntityArgument.m_91461_(ctx, "targets");
                        String pStr = StringArgumentType.getString(ctx, "particle");
                        int dur = IntegerArgumentType.getInteger(ctx, "duration");
                        ResourceLocation pid;
                        // A value without a colon gets the minecraft namespace, so flame becomes
                        // minecraft:flame; a value with a colon is used whole. An invalid id
                        // throws from the ResourceLocation constructor and is caught on the next
                        // line.
                        try { pid = pStr.contains(":") ? new ResourceLocation(pStr) : new ResourceLocation("minecraft", pStr); }
                        catch (Exception ex) { ctx.getSource().m_81352_(Component.m_237113_("Bad particle id")); return 0; }
                        int c = 0;
                        // Only the syntax of the id is checked here; nothing confirms that a
                        // particle with this id is registered before it reaches startTrail.
                        for (Entity e : ts) if (e instanceof LivingEntity l) { EntityFxHandler.startTrail(l, pid, dur); c++; }
                        return c;
                    })
                ))));

        // /heal <targets> <amount>
        d.register(Commands.m_82127_("heal").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                .then(Commands.m_82129_("amount", FloatArgumentType.floatArg(0f, 1000f))
                    .executes(ctx -> {
                        Collection<? extends Entity> ts = EntityArgument.m_91461_(ctx, "targets");
                        // amount is bounded to 0 through 1000 by the argument type, so a negative
                        // value never reaches EntityFxHandler.heal.
                        float amt = FloatArgumentType.getFloat(ctx, "amount");
                        int c = 0;
                        for (Entity e : ts) if (e instanceof LivingEntity l) { EntityFxHandler.heal(l, amt); c++; }
                        return c;
                    })
                )));

        // /iframes <targets> <duration>
        d.register(Commands.m_82127_("iframes").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                .then(Commands.m_82129_("duration", IntegerArgumentType.integer(1, 100_000))
                    .executes(ctx -> {
                        Collection<? extends Entity> ts = EntityArgument.m_91461_(ctx, "targets");
                        int dur = IntegerArgumentType.getInteger(ctx, "duration");
                        int c = 0;
                        // Same selection and counting rule as /glow: non-living targets are
                        // skipped and not counted.
                        for (Entity e : ts) if (e instanceof LivingEntity l) { EntityFxHandler.giveIframes(l, dur); c++; }
                        return c;
                    })
                )));

        // /fling <targets> <from> <power>  – launches outward from pos
        d.register(Commands.m_82127_("fling").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                .then(Commands.m_82129_("from", Vec3Argument.m_120847_(true))
                .then(Commands.m_82129_("power", DoubleArgumentType.doubleArg(0, 10))
                    .executes(ctx -> {
                        Collection<? extends Entity> ts = EntityArgument.m_91461_(ctx, "targets");
                        // Unlike the handlers above, fling acts on every selected entity, living
                        // or not.
                        Vec3 from = Vec3Argument.m_120844_(ctx, "from");
                        double pow = DoubleArgumentType.getDouble(ctx, "power");
                        for (Entity e : ts) {
                            Vec3 dir = e.m_20182_().m_82546_(from);
                            // When m_82553_ of the difference from the from point is under 0.001
                            // there is no usable direction, so (0, 1, 0) is used instead and the
                            // entity is pushed straight up.
                            if (dir.m_82553_() < 0.001) dir = new Vec3(0, 1, 0);
                            Vec3 push = dir.m_82541_().m_82490_(pow);
                            // The vertical component is raised to at least half the power, so a
                            // target below or level with from still gets lift: with power 2, a
                            // computed vertical of -0.4 becomes 1.0, while 1.6 stays 1.6.
                            push = new Vec3(push.f_82479_, Math.max(push.f_82480_, pow * 0.5), push.f_82481_);
                            UsefullCommandsAPI.launch(e, push);
                        }
                        // Returns the full selection size, since every entity was launched
                        // whatever its type.
                        return ts.size();
                    })
                ))));

        // /blink <targets> <distance>  – teleport along look vector
        d.register(Commands.m_82127_("blink").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                .then(Commands.m_82129_("distance", DoubleArgumentType.doubleArg(0.1, 50))
                    .executes(ctx -> {
                        Collection<? extends Entity> ts = EntityArgument.m_91461_(ctx, "targets");
                        double dist = DoubleArgumentType.getDouble(ctx, "distance");
                        for (Entity e : ts) {
                            Vec3 look = e.m_20154_();
                            // The destination is the position plus the look vector scaled by
                            // distance on each axis: with look (0, 0, 1) and distance 5, the
                            // entity moves 5 along z.
                            Vec3 dest = e.m_20182_().m_82520_(look.f_82479_ * dist, look.f_82480_ * dist, look.f_82481_ * dist);
                            e.m_6021_(dest.f_82479_, dest.f_82480_, dest.f_82481_);
                            // A ServerPlayer also receives the destination, with its m_146908_ and
                            // m_146909_ values, through its f_8906_ field, in addition to the
                            // m_6021_ call made for every entity; both calls use the same dest
                            // coordinates.
                            if (e instanceof ServerPlayer sp)
                                sp.f_8906_.m_9774_(dest.f_82479_, dest.f_82480_, dest.f_82481_, e.m_146908_(), e.m_146909_());
                        }
                        // Like fling, this counts every selected entity, not only living ones.
                        return ts.size();
                    })
                )));

        // /float <targets> <duration>
        d.register(Commands.m_82127_("float").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                .then(Commands.m_82129_("duration", IntegerArgumentType.integer(1, 100_000))
                    .executes(ctx -> {
                        Collection<? extends Entity> ts = EntityArgument.m_91461_(ctx, "targets");
                        // Float follows the living-only counting rule, with duration bounded to 1
                        // through 100000.
                        int dur = IntegerArgumentType.getInteger(ctx, "duration");
                        int c = 0;
                        for (Entity e : ts) if (e instanceof LivingEntity l) { EntityFxHandler.startFloat(l, dur); c++; }
                        return c;
                    })
                )));

        // /sfx <targets> <sound> <volume> <pitch>  (players only)
        d.register(Commands.m_82127_("sfx").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                .then(Commands.m_82129_("sound", StringArgumentType.string())
                .then(Commands.m_82129_("volume", FloatArgumentType.floatArg(0, 10))
                .then(Commands.m_82129_("pitch", FloatArgumentType.floatArg(0, 2))
                    .executes(ctx -> {
                        // The m_91470_ selector yields ServerPlayer instances directly, so no
                        // instanceof filtering is needed and every target is counted.
                        Collection<ServerPlayer> ts = EntityArgument.m_91477_(ctx, "targets");
                        String sound = StringArgumentType.getString(ctx, "sound");
                        float vol = FloatArgumentType.getFloat(ctx, "volume");
                        float pit = FloatArgumentType.getFloat(ctx, "pitch");
                        for (ServerPlayer p : ts) {
                            // The sound string is passed unchecked to playSfx with each player's
                            // own m_20185_, m_20186_ and m_20189_ values, so each call is placed
                            // at that player rather than at one shared point; volume is within 0
                            // to 10 and pitch within 0 to 2.
                            UsefullCommandsAPI.playSfx(p, sound, vol, pit, p.m_20185_(), p.m_20186_(), p.m_20189_());
                        }
                        return ts.size();
                    })
                )))));

        // /popup <targets> <color> <duration> <scale> <text>  (players only)
        d.register(Commands.m_82127_("popup").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                .then(Commands.m_82129_("color", StringArgumentType.word())
                .then(Commands.m_82129_("duration", IntegerArgumentType.integer(1, 1000))
                .then(Commands.m_82129_("scale", FloatArgumentType.floatArg(0.5f, 10.0f))
                .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                    .executes(ctx -> {
                        // text is a greedy string and so must be the last node; it takes the rest
                        // of the input, spaces included, so /popup @a red 40 1.5 Hello there shows
                        // "Hello there".
                        Collection<ServerPlayer> ts = EntityArgument.m_91477_(ctx, "targets");
                        String colorStr = StringArgumentType.getString(ctx, "color");
                        // The color is checked before anything is sent, so an unknown name sends
                        // no popup to any player; unlike /glow, this error does not list the
                        // accepted names.
                        Integer color = ColorNames.parse(colorStr);
                        if (color == null) { ctx.getSource().m_81352_(Component.m_237113_("Unknown color: " + colorStr)); return 0; }
                        // Duration here is capped at 1000 rather than the 100000 used elsewhere,
                        // and scale is limited to 0.5 through 10.
                        int dur = IntegerArgumentType.getInteger(ctx, "duration");
                        float scale = FloatArgumentType.getFloat(ctx, "scale");
                        String text = StringArgumentType.getString(ctx, "text");
                        for (ServerPlayer p : ts) {
                            UsefullCommandsAPI.showPopup(p, text, color, dur, scale);
                        }
                        return ts.size();
                    })
                ))))));
    }
}
