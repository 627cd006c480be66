/*
 * Registers two commands that need permission level 2. /mark adds, removes or checks a string tag
 * on the selected entities through MarkSystem. /runchain queues a command string with a delay in
 * ticks, storing it in SCHEDULED along with the command source it was issued from. At the end of
 * each server tick, every queued entry counts down by one. Entries that reach zero are taken out
 * of the queue and run through the server's command dispatcher, and anything still pending is
 * dropped when the server stops.
 */
package msi.lotto.usefullcommands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "usefull_commands", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class UtilCommands {

    // ── Scheduled command entry ───────────────────────────────────
    private static class ScheduledCommand {
        /**
         * Decremented before it is tested, so a delay of 0 and a delay of 1 both run at the first
         * tick end after scheduling, and a delay of 3 goes 2, 1, 0 and runs at the third.
         */
        int ticksRemaining;
        String command;
        /**
         * The command later runs with this stack, taken from the scheduling context's m_81324_
         * call, rather than with whatever source exists when it finally fires.
         */
        CommandSourceStack source;

        ScheduledCommand(int t, String c, CommandSourceStack s) {
            ticksRemaining = t; command = c; source = s;
        }
    }

    /**
     * This list lives in memory only, and onServerStopped drops pending commands when the server
     * stops. It is not synchronized and is used only by the handlers below.
     */
    private static final List<ScheduledCommand> SCHEDULED = new ArrayList<>();

    // ── Command registration ──────────────────────────────────────
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // ──────────────────────────────────────────────────────────
        //  /mark <target> add|remove|has <tag>
        // ──────────────────────────────────────────────────────────
        dispatcher.register(
            Commands.m_82127_("mark")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                    .then(Commands.m_82127_("add")
                        .then(Commands.m_82129_("tag", StringArgumentType.word())
                            .executes(ctx -> {
                                Collection<? extends Entity> targets =
                                    EntityArgument.m_91461_(ctx, "targets");
                                String tag = StringArgumentType.getString(ctx, "tag");
                                for (var e : targets) MarkSystem.addMark(e, tag);
                                // The result is the number of selected entities, whatever
                                // MarkSystem did with each one.
                                return targets.size();
                            })))
                    .then(Commands.m_82127_("remove")
                        .then(Commands.m_82129_("tag", StringArgumentType.word())
                            .executes(ctx -> {
                                Collection<? extends Entity> targets =
                                    EntityArgument.m_91461_(ctx, "targets");
                                String tag = StringArgumentType.getString(ctx, "tag");
                                for (var e : targets) MarkSystem.removeMark(e, tag);
                                return targets.size();
                            })))
                    .then(Commands.m_82127_("has")
                        .then(Commands.m_82129_("tag", StringArgumentType.word())
                            .executes(ctx -> {
                                Collection<? extends Entity> targets =
                                    EntityArgument.m_91461_(ctx, "targets");
                                String tag = StringArgumentType.getString(ctx, "tag");
                                // Counts only the targets that carry the tag, so five selected
                                // entities with two marked give a result of 2, and none marked
                                // gives 0.
                                int withTag = 0;
                                for (var e : targets) if (MarkSystem.hasMark(e, tag)) withTag++;
                                return withTag;
                            })))
                )
        );

        // ──────────────────────────────────────────────────────────
        //  /runchain <ticks> <command>
        //  Runs a command after a delay (in ticks)
        // ──────────────────────────────────────────────────────────
        dispatcher.register(
            Commands.m_82127_("runchain")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82129_("delay", IntegerArgumentType.integer(0, 72000))
                    .then(Commands.m_82129_("command", StringArgumentType.greedyString())
                        .executes(ctx -> {
                            // The argument type limits the delay to the range 0 to 72000 ticks
                            // before this code runs.
                            int delay = IntegerArgumentType.getInteger(ctx, "delay");
                            // greedyString takes the rest of the input line, so the queued command
                            // can contain spaces or even another /runchain.
                            String command = StringArgumentType.getString(ctx, "command");
                            SCHEDULED.add(new ScheduledCommand(delay, command, ctx.getSource().m_81324_()));
                            return 1;
                        })))
        );
    }

    // ── Scheduled command ticking ─────────────────────────────────
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Without this, entries and their captured sources would stay in the static list and fire
        // on the next server run in the same process.
        SCHEDULED.clear();
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // The tick event fires in both the START and END phases, and filtering to END keeps each
        // countdown at one step per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (SCHEDULED.isEmpty()) return;

        // Due commands run after the loop, since they may schedule new ones
        List<ScheduledCommand> due = new ArrayList<>();
        Iterator<ScheduledCommand> it = SCHEDULED.iterator();
        while (it.hasNext()) {
            ScheduledCommand sc = it.next();
            if (--sc.ticksRemaining <= 0) {
                due.add(sc);
                // Removal goes through the iterator so the list can be changed during the walk
                // without a ConcurrentModificationException.
                it.remove();
            }
        }
        // Due commands run in queue order, and a command queued here by /runchain is appended to
        // SCHEDULED and first counts down on the next tick.
        for (ScheduledCommand sc : due) {
            try {
                // Each command gets its own try, so one that throws is discarded silently and the
                // commands after it in the same tick still run.
                sc.source.m_81377_().m_129892_().m_230957_(sc.source, sc.command);
            } catch (Exception ignored) {}
        }
    }
}
