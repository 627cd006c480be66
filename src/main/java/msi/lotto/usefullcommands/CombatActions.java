/*
 * Registers four commands that push entities or draw particle rings on the server. airdash,
 * uppercut and stomp each build a velocity vector per selected entity and hand it to
 * UsefullCommandsAPI.launch; stomp also calls UsefullCommandsAPI.shockwave around each target and
 * sums its results. wave resolves a particle id through resolveParticle and places particles
 * evenly around a horizontal circle. Every command is guarded by the same requires check with
 * argument 2, and each returns a count as its result.
 */
package msi.lotto.usefullcommands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "usefull_commands", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CombatActions {
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> d = event.getDispatcher();

        // Velocity is the look vector scaled by half the distance, so looking straight along +Z
        // with distance 10 gives (0, 0, 5). The command result is the number of targets.
        d.register(Commands.m_82127_("airdash")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                        .then(Commands.m_82129_("distance", DoubleArgumentType.doubleArg(0.1, 50.0))
                                .executes(ctx -> {
                                    Collection<? extends Entity> ts = EntityArgument.m_91461_(ctx, "targets");
                                    double dist = DoubleArgumentType.getDouble(ctx, "distance");
                                    for (Entity e : ts) {
                                        Vec3 look = e.m_20154_();
                                        Vec3 vel = new Vec3(look.f_82479_ * dist * 0.5, look.f_82480_ * dist * 0.5, look.f_82481_ * dist * 0.5);
                                        UsefullCommandsAPI.launch(e, vel);
                                        // f_19789_ is reset to zero on each launched target, here
                                        // and in uppercut, but not in stomp.
                                        e.f_19789_ = 0;
                                    }
                                    return ts.size();
                                }))));

        d.register(Commands.m_82127_("uppercut")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                        .then(Commands.m_82129_("power", DoubleArgumentType.doubleArg(0.1, 10.0))
                                .executes(ctx -> {
                                    Collection<? extends Entity> ts = EntityArgument.m_91461_(ctx, "targets");
                                    double pow = DoubleArgumentType.getDouble(ctx, "power");
                                    for (Entity e : ts) {
                                        // Purely vertical, so power 2 gives (0, 2, 0).
                                        UsefullCommandsAPI.launch(e, new Vec3(0, pow, 0));
                                        e.f_19789_ = 0;
                                    }
                                    return ts.size();
                                }))));

        d.register(Commands.m_82127_("stomp")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                        .then(Commands.m_82129_("radius", DoubleArgumentType.doubleArg(0.5, 50.0))
                                .then(Commands.m_82129_("power", DoubleArgumentType.doubleArg(0.0, 10.0))
                                        .executes(ctx -> {
                                            Collection<? extends Entity> ts = EntityArgument.m_91461_(ctx, "targets");
                                            double radius = DoubleArgumentType.getDouble(ctx, "radius");
                                            double power = DoubleArgumentType.getDouble(ctx, "power");
                                            int total = 0;
                                            for (Entity e : ts) {
                                                // Downward at one and a half times power, so power 2
                                                // gives (0, -3, 0); power 0 is allowed and gives a
                                                // zero vector.
                                                UsefullCommandsAPI.launch(e, new Vec3(0, -power * 1.5, 0));
                                                // The shockwave is centred on the target's current
                                                // position and only runs when the target's level is
                                                // a ServerLevel. The result sums the values
                                                // shockwave returns, not the target count.
                                                if (e.m_9236_() instanceof ServerLevel sl) {
                                                    total += UsefullCommandsAPI.shockwave(sl, e.m_20182_(), radius, power);
                                                }
                                            }
                                            return total;
                                        })))));

        d.register(Commands.m_82127_("wave")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("pos", Vec3Argument.m_120847_(true))
                        .then(Commands.m_82129_("radius", DoubleArgumentType.doubleArg(0.5, 100.0))
                                .then(Commands.m_82129_("particle", StringArgumentType.string())
                                        .executes(ctx -> {
                                            Vec3 pos = Vec3Argument.m_120844_(ctx, "pos");
                                            double radius = DoubleArgumentType.getDouble(ctx, "radius");
                                            String pStr = StringArgumentType.getString(ctx, "particle");
                                            ResourceLocation pid;
                                            try {
                                                // An id without a colon is placed in the minecraft
                                                // namespace, so "flame" becomes minecraft:flame; a
                                                // malformed id throws and is reported before
                                                // anything is spawned.
                                                pid = pStr.contains(":") ? new ResourceLocation(pStr) : new ResourceLocation("minecraft", pStr);
                                            } catch (Exception ex) {
                                                ctx.getSource().m_81352_(Component.m_237113_("Bad particle id"));
                                                return 0;
                                            }
                                            ServerLevel sl = ctx.getSource().m_81372_();
                                            ParticleOptions particle = resolveParticle(pid);
                                            if (particle == null) {
                                                ctx.getSource().m_81352_(Component.m_237113_("Particle not found"));
                                                return 0;
                                            }
                                            // About eight points per block of radius, never fewer
                                            // than eight: radius 0.5 gives 8, radius 2.5 gives 20,
                                            // and fractions are truncated, so 3.1 gives 24.
                                            int points = (int) Math.max(8, radius * 8);
                                            for (int i = 0; i < points; i++) {
                                                // Points are spaced evenly round the full circle in
                                                // the XZ plane, all at the given Y.
                                                double angle = 2 * Math.PI * i / points;
                                                double x = pos.f_82479_ + Math.cos(angle) * radius;
                                                double z = pos.f_82481_ + Math.sin(angle) * radius;
                                                sl.m_8767_(particle, x, pos.f_82480_, z, 1, 0, 0, 0, 0);
                                            }
                                            // Returns 1 for any ring drawn, however many points it
                                            // has.
                                            return 1;
                                        })))));
    }

    /**
     * Looks the id up in the built-in particle type registry and returns the entry only when it is
     * itself usable as ParticleOptions; otherwise it returns null, which wave reports as not
     * found. A null id gets a fixed default type instead.
     */
    private static ParticleOptions resolveParticle(ResourceLocation id) {
        if (id == null) return ParticleTypes.f_123744_;
        var type = BuiltInRegistries.f_257034_.m_7745_(id);
        if (type instanceof ParticleOptions opts) return opts;
        return null;
    }
}
