/*
 * Registers thirteen combat, health and display commands on each RegisterCommandsEvent, all behind
 * the same requires check on the source. Combat states such as disarm, blocking, healing,
 * exhaustion, reflect, damage multipliers and bonus maximum health go to CombatStateHandler, one
 * call per target. Timer, marker and skytint go through UsefullCommandsAPI, while truedamage and
 * lifesteal change the entities directly here. Color names are resolved with ColorNames before any
 * effect is applied. Each lambda returns how many targets it handled, 1 for the single-result
 * commands, or 0 on a bad color.
 */
package msi.lotto.usefullcommands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// ── disarm / cantblock / cantheal / exhaust / maxhealth / lifesteal / truedamage /
//    reflect / damagemult / incomingmult / timer / marker / skytint ──────────────
@Mod.EventBusSubscriber(modid = "usefull_commands", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class V12Commands {

    /**
     * Must stay static for the class-level EventBusSubscriber registration to pick it up; every
     * command below is registered again on each firing.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> d = event.getDispatcher();

        // Disarm takes no duration, so its tree ends right after targets; non-living selections
        // are skipped and not counted.
        d.register(Commands.m_82127_("disarm").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                    .executes(ctx -> {
                        Collection<? extends Entity> ts = EntityArgument.m_91461_(ctx, "targets");
                        int c = 0;
                        for (Entity e : ts) if (e instanceof LivingEntity l) { CombatStateHandler.disarm(l); c++; }
                        return c;
                    })));

        // cantblock and cantheal share one shape: living targets only, duration 1 to 100000, and a
        // result equal to the number of living targets handled.
        d.register(Commands.m_82127_("cantblock").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                .then(Commands.m_82129_("duration", IntegerArgumentType.integer(1, 100_000))
                    .executes(ctx -> {
                        Collection<? extends Entity> ts = EntityArgument.m_91461_(ctx, "targets");
                        int dur = IntegerArgumentType.getInteger(ctx, "duration");
                        int c = 0;
                        for (Entity e : ts) if (e instanceof LivingEntity l) { CombatStateHandler.cantBlock(l, dur); c++; }
                        return c;
                    })
                )));

        d.register(Commands.m_82127_("cantheal").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                .then(Commands.m_82129_("duration", IntegerArgumentType.integer(1, 100_000))
                    .executes(ctx -> {
                        Collection<? extends Entity> ts = EntityArgument.m_91461_(ctx, "targets");
                        int dur = IntegerArgumentType.getInteger(ctx, "duration");
                        int c = 0;
                        for (Entity e : ts) if (e instanceof LivingEntity l) { CombatStateHandler.cantHeal(l, dur); c++; }
                        return c;
                    })
                )));

        // The players-only selector and the lack of further arguments mean
        // CombatStateHandler.exhaust always receives a ServerPlayer, and the result is the size of
        // the selection.
        d.register(Commands.m_82127_("exhaust").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                    .executes(ctx -> {
                        Collection<ServerPlayer> ts = EntityArgument.m_91477_(ctx, "targets");
                        for (ServerPlayer p : ts) CombatStateHandler.exhaust(p);
                        return ts.size();
                    })));

        // bonus ranges from -100 to 1000, so a negative value is accepted and passed to maxHpBuff
        // as given, together with a duration of 1 to 100000.
        d.register(Commands.m_82127_("maxhealth").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                .then(Commands.m_82129_("bonus", FloatArgumentType.floatArg(-100, 1000))
                .then(Commands.m_82129_("duration", IntegerArgumentType.integer(1, 100_000))
                    .executes(ctx -> {
                        Collection<? extends Entity> ts = EntityArgument.m_91461_(ctx, "targets");
                        float bonus = FloatArgumentType.getFloat(ctx, "bonus");
                        int dur = IntegerArgumentType.getInteger(ctx, "duration");
                        int c = 0;
                        for (Entity e : ts) if (e instanceof LivingEntity l) { CombatStateHandler.maxHpBuff(l, bonus, dur); c++; }
                        return c;
                    })
                ))));

        // /truedamage <targets> <amount>  – bypasses armor
        d.register(Commands.m_82127_("truedamage").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                .then(Commands.m_82129_("amount", FloatArgumentType.floatArg(0, 10_000))
                    .executes(ctx -> {
                        Collection<? extends Entity> ts = EntityArgument.m_91461_(ctx, "targets");
                        float amt = FloatArgumentType.getFloat(ctx, "amount");
                        int c = 0;
                        for (Entity e : ts) {
                            if (e instanceof LivingEntity l) {
                                // Health is written directly: the m_21223_ value minus amt,
                                // floored at 0, is passed to m_21153_ rather than going through
                                // the m_6469_ damage path that lifesteal uses. With 20 and an
                                // amount of 7 the result is 13; with an amount of 30 it is clamped
                                // to 0.
                                l.m_21153_(Math.max(0, l.m_21223_() - amt));
                                l.f_19802_ = 0;
                                c++;
                            }
                        }
                        // Counts living targets only; entities of other types in the selection are
                        // left untouched.
                        return c;
                    })
                )));

        // /lifesteal <attacker> <target> <amount>
        d.register(Commands.m_82127_("lifesteal").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("attacker", EntityArgument.m_91449_())
                .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                .then(Commands.m_82129_("amount", FloatArgumentType.floatArg(0, 10_000))
                    .executes(ctx -> {
                        // attacker and target each resolve to one Entity, not a collection, so
                        // this command always works on a single pair.
                        Entity at = EntityArgument.m_91452_(ctx, "attacker");
                        Entity tg = EntityArgument.m_91452_(ctx, "target");
                        float amt = FloatArgumentType.getFloat(ctx, "amount");
                        // The target is damaged first through m_6469_, with a source built from
                        // its own m_269291_() and then m_269425_(); the attacker then gains amt
                        // through m_5634_. The amount given back is amt itself, not taken from
                        // m_6469_'s result, so it is the same however the damage call turns out.
                        if (tg instanceof LivingEntity tl) tl.m_6469_(tl.m_269291_().m_269425_(), amt);
                        if (at instanceof LivingEntity al) al.m_5634_(amt);
                        // Returns 1 even when neither entity is living and nothing was applied.
                        return 1;
                    })
                ))));

        // /reflect <targets> <duration>
        d.register(Commands.m_82127_("reflect").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                .then(Commands.m_82129_("duration", IntegerArgumentType.integer(1, 100_000))
                    .executes(ctx -> {
                        Collection<? extends Entity> ts = EntityArgument.m_91461_(ctx, "targets");
                        int dur = IntegerArgumentType.getInteger(ctx, "duration");
                        int c = 0;
                        // Same living-only rule and 1 to 100000 duration as cantblock.
                        for (Entity e : ts) if (e instanceof LivingEntity l) { CombatStateHandler.reflect(l, dur); c++; }
                        return c;
                    })
                )));

        // /damagemult <targets> <multiplier> <duration>
        d.register(Commands.m_82127_("damagemult").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                .then(Commands.m_82129_("multiplier", FloatArgumentType.floatArg(0, 100))
                .then(Commands.m_82129_("duration", IntegerArgumentType.integer(1, 100_000))
                    .executes(ctx -> {
                        Collection<? extends Entity> ts = EntityArgument.m_91461_(ctx, "targets");
                        float m = FloatArgumentType.getFloat(ctx, "multiplier");
                        int dur = IntegerArgumentType.getInteger(ctx, "duration");
                        int c = 0;
                        // damagemult and incomingmult have identical bounds, multiplier 0 to 100
                        // and duration 1 to 100000, and differ only in the handler method called:
                        // damageMult here, incomingMult below. A multiplier of 0 is within range.
                        for (Entity e : ts) if (e instanceof LivingEntity l) { CombatStateHandler.damageMult(l, m, dur); c++; }
                        return c;
                    })
                ))));

        // /incomingmult <targets> <multiplier> <duration>
        d.register(Commands.m_82127_("incomingmult").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                .then(Commands.m_82129_("multiplier", FloatArgumentType.floatArg(0, 100))
                .then(Commands.m_82129_("duration", IntegerArgumentType.integer(1, 100_000))
                    .executes(ctx -> {
                        Collection<? extends Entity> ts = EntityArgument.m_91461_(ctx, "targets");
                        float m = FloatArgumentType.getFloat(ctx, "multiplier");
                        int dur = IntegerArgumentType.getInteger(ctx, "duration");
                        int c = 0;
                        for (Entity e : ts) if (e instanceof LivingEntity l) { CombatStateHandler.incomingMult(l, m, dur); c++; }
                        return c;
                    })
                ))));

        // /timer <targets> <label> <duration> <color>
        d.register(Commands.m_82127_("timer").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                .then(Commands.m_82129_("label", StringArgumentType.word())
                .then(Commands.m_82129_("duration", IntegerArgumentType.integer(1, 100_000))
                .then(Commands.m_82129_("color", StringArgumentType.word())
                    .executes(ctx -> {
                        Collection<ServerPlayer> ts = EntityArgument.m_91477_(ctx, "targets");
                        // label is a single unquoted word, so a label with spaces cannot be given.
                        String label = StringArgumentType.getString(ctx, "label");
                        int dur = IntegerArgumentType.getInteger(ctx, "duration");
                        String colorStr = StringArgumentType.getString(ctx, "color");
                        Integer color = ColorNames.parse(colorStr);
                        // The color is the last argument but is validated before the loop, so an
                        // unknown name gives no player a timer and returns 0.
                        if (color == null) { ctx.getSource().m_81352_(Component.m_237113_("Unknown color")); return 0; }
                        for (ServerPlayer p : ts) UsefullCommandsAPI.showTimer(p, label, dur, color);
                        return ts.size();
                    })
                )))));

        // /marker <pos> <color> <duration>
        d.register(Commands.m_82127_("marker").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("pos", Vec3Argument.m_120847_(true))
                .then(Commands.m_82129_("color", StringArgumentType.word())
                .then(Commands.m_82129_("duration", IntegerArgumentType.integer(1, 100_000))
                    .executes(ctx -> {
                        // Marker has no target selector: it places one marker at pos in the level
                        // obtained from the source through m_81372_, so it returns 1 on success.
                        Vec3 pos = Vec3Argument.m_120844_(ctx, "pos");
                        String colorStr = StringArgumentType.getString(ctx, "color");
                        Integer color = ColorNames.parse(colorStr);
                        if (color == null) { ctx.getSource().m_81352_(Component.m_237113_("Unknown color")); return 0; }
                        int dur = IntegerArgumentType.getInteger(ctx, "duration");
                        UsefullCommandsAPI.placeMarker(ctx.getSource().m_81372_(), pos, color, dur);
                        return 1;
                    })
                ))));

        // /skytint <targets> <color> <intensity> <duration>  (players only)
        d.register(Commands.m_82127_("skytint").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                .then(Commands.m_82129_("color", StringArgumentType.word())
                .then(Commands.m_82129_("intensity", FloatArgumentType.floatArg(0f, 1f))
                .then(Commands.m_82129_("duration", IntegerArgumentType.integer(1, 100_000))
                    .executes(ctx -> {
                        // skytint uses the players-only selector, and intensity is bounded to 0
                        // through 1 inclusive.
                        Collection<ServerPlayer> ts = EntityArgument.m_91477_(ctx, "targets");
                        String colorStr = StringArgumentType.getString(ctx, "color");
                        Integer color = ColorNames.parse(colorStr);
                        // A color failure returns 0 before any player is tinted; otherwise the
                        // result is the number of players selected.
                        if (color == null) { ctx.getSource().m_81352_(Component.m_237113_("Unknown color")); return 0; }
                        float intensity = FloatArgumentType.getFloat(ctx, "intensity");
                        int dur = IntegerArgumentType.getInteger(ctx, "duration");
                        for (ServerPlayer p : ts) {
                            UsefullCommandsAPI.skyTint(p, color, intensity, dur);
                        }
                        return ts.size();
                    })
                )))));
    }
}
