package msi.lotto.usefullcommands;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

/**
 * Public API for spell/game code to call directly.
 * Client-side effects are sent as packets.
 */
public class UsefullCommandsAPI {

    // ── Screen shake ──────────────────────────────────────────────
    public static void shakeScreen(ServerPlayer p, float intensity, int duration) {
        // Each client effect goes to this one player only, and the values are passed on unchecked.
        PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new ScreenShakePacket(intensity, duration));
    }

    // ── Flash ─────────────────────────────────────────────────────
    public static void flashScreen(ServerPlayer p, int color, int duration) {
        PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new ScreenFlashPacket(color, duration));
    }

    // ── Vignette ──────────────────────────────────────────────────
    public static void vignette(ServerPlayer p, int color, float intensity, int duration) {
        PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new VignettePacket(color, intensity, duration));
    }

    // ── Cinematic bars ────────────────────────────────────────────
    public static void setCinematicBars(ServerPlayer p, boolean enabled) {
        PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new CinematicBarsPacket(enabled));
    }

    // ── Sound effect ──────────────────────────────────────────────
    public static void playSfx(ServerPlayer p, String sound, float vol, float pitch, double x, double y, double z) {
        PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new SfxPacket(sound, vol, pitch, x, y, z));
    }

    // ── Popup ─────────────────────────────────────────────────────
    public static void showPopup(ServerPlayer p, String text, int color, int duration, float scale) {
        PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new PopupPacket(text, color, duration, scale));
    }

    // ── Camera lock ───────────────────────────────────────────────
    public static void freezeCam(ServerPlayer p, int durationTicks) {
        PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new CameraLockPacket(durationTicks));
    }

    /**
     * The packet goes to the client first. The same yaw and pitch are then applied to the server
     * entity and passed, with its current position, to its connection.
     */
    public static void forceView(ServerPlayer p, float yaw, float pitch) {
        PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new ForceViewPacket(yaw, pitch));
        p.m_146922_(yaw);
        p.m_146926_(pitch);
        p.f_8906_.m_9774_(p.m_20185_(), p.m_20186_(), p.m_20189_(), yaw, pitch);
    }

    // ── Black screen ──────────────────────────────────────────────
    public static void blackScreen(ServerPlayer p, int durationTicks) {
        PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new BlackScreenPacket(durationTicks));
    }

    // ── Stun / Silence ────────────────────────────────────────────
    public static void stun(LivingEntity e, int d)   { StatusHandler.applyStun(e, d); }
    public static void silence(LivingEntity e, int d){ StatusHandler.applySilence(e, d); }
    public static boolean isSilenced(LivingEntity e) { return MarkSystem.isSilenced(e); }
    public static boolean isStunned(LivingEntity e)  { return StatusHandler.isStunned(e); }

    // ── I-frames ──────────────────────────────────────────────────
    public static void giveIframes(LivingEntity e, int d) { EntityFxHandler.giveIframes(e, d); }
    public static boolean hasIframes(LivingEntity e)      { return EntityFxHandler.hasIframes(e); }

    // ── Heal ──────────────────────────────────────────────────────
    public static void heal(LivingEntity e, float amt) { EntityFxHandler.heal(e, amt); }

    // ── Global timer CD ──────────────────────────────────────────
    public static void showTimer(ServerPlayer p, String label, int duration, int color) {
        PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new TimerPacket(label, duration, color));
    }

    // ── Timed markers ─────────────────────────────────────────────
    public static void placeMarker(ServerLevel level, Vec3 pos, int color, int duration) {
        TimerMarkerHandler.addMarker(level, pos, color, duration);
    }

    // ── Sky tint ──────────────────────────────────────────────────
    public static void skyTint(ServerPlayer p, int color, float intensity, int duration) {
        PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new SkyTintPacket(color, intensity, duration));
    }

    // ── Combat status controls ────────────────────────────────────
    public static void disarm(LivingEntity e)                { CombatStateHandler.disarm(e); }
    public static void cantBlock(LivingEntity e, int d)      { CombatStateHandler.cantBlock(e, d); }
    public static void cantHeal(LivingEntity e, int d)       { CombatStateHandler.cantHeal(e, d); }
    public static void exhaust(Player p)                     { CombatStateHandler.exhaust(p); }
    public static void maxHpBuff(LivingEntity e, float b, int d) { CombatStateHandler.maxHpBuff(e, b, d); }
    public static void reflect(LivingEntity e, int d)        { CombatStateHandler.reflect(e, d); }
    public static void damageMult(LivingEntity e, float m, int d) { CombatStateHandler.damageMult(e, m, d); }
    public static void incomingMult(LivingEntity e, float m, int d) { CombatStateHandler.incomingMult(e, m, d); }

    // ── True damage (ignores armor/resistance/effects) ────────────
    public static void trueDamage(LivingEntity e, float amount) {
        // The result is clamped at 0, so an amount above the current value ends at 0 rather than
        // below it. A negative amount raises the value instead.
        e.m_21153_(Math.max(0f, e.m_21223_() - amount));
        e.f_19802_ = 0;
    }

    // ── Lifesteal (deal damage, heal attacker for same amount) ────
    public static void lifesteal(LivingEntity attacker, LivingEntity target, float amount) {
        // The attacker gains the full amount on the next line whatever this call returns, so the
        // heal does not depend on how much of the hit landed.
        target.m_6469_(target.m_269291_().m_269425_(), amount);
        attacker.m_5634_(amount);
    }

    // ── Afterimage ────────────────────────────────────────────────
    public static void afterimage(LivingEntity entity, int color, int interval, int lifetime, int duration) {
        StatusHandler.startAfterimage(entity, color, interval, lifetime, duration);
    }

    /** Shorthand with defaults: white ghosts, every 4 ticks, 20-tick fade. */
    public static void afterimage(LivingEntity entity, int duration) {
        // -1 is 0xFFFFFFFF, which is opaque white.
        StatusHandler.startAfterimage(entity, -1, 4, 20, duration);
    }

    // ── Entity flair ──────────────────────────────────────────────
    public static void applyAura(LivingEntity e, ResourceLocation pid, int d) { EntityFlairHandler.applyAura(e, pid, d); }
    public static void glow(LivingEntity e, int d) { EntityFxHandler.glow(e, d); }
    public static void trail(LivingEntity e, ResourceLocation pid, int d) { EntityFxHandler.startTrail(e, pid, d); }
    public static void floatEntity(LivingEntity e, int d) { EntityFxHandler.startFloat(e, d); }

    // ══════════════════════════════════════════════════════════════
    //  MOVEMENT UTILITIES
    // ══════════════════════════════════════════════════════════════

    /**
     * Applique une vélocité brute à une entité (ServerPlayer ou autre).
     * C'est la primitive commune aux movement helpers basés sur la vélocité.
     */
    public static void launch(Entity e, Vec3 v) {
        e.m_20256_(v);
        e.f_19864_ = true;
        // Only a ServerPlayer gets this motion packet on its own connection. Other entities get
        // just the two assignments above.
        if (e instanceof ServerPlayer p) {
            p.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(e));
        }
    }

    /**
     * Attire une entité vers un point de l'espace.
     * @param strength vitesse d'attraction (blocs/tick)
     */
    public static void pullToward(Entity e, Vec3 point, double strength) {
        // Normalizing and then scaling makes the speed equal to strength at any distance. A point
        // 10 blocks east with strength 0.5 gives (0.5, 0, 0).
        Vec3 dir = point.m_82546_(e.m_20182_()).m_82541_().m_82490_(strength);
        launch(e, dir);
    }

    /**
     * Projette une entité en l'éloignant d'une source.
     * Ajoute une composante verticale pour éviter le friction au sol.
     * @param power vitesse de projection
     */
    public static void flingFrom(Entity e, Vec3 source, double power) {
        Vec3 dir = e.m_20182_().m_82546_(source);
        // When the entity sits almost exactly on the source, there is no usable direction, so the
        // push goes straight up.
        if (dir.m_82553_() < 0.001) dir = new Vec3(0, 1, 0);
        Vec3 push = dir.m_82541_().m_82490_(power);
        // Composante verticale minimale pour décoller du sol
        push = new Vec3(push.f_82479_, Math.max(push.f_82480_, power * 0.5), push.f_82481_);
        // For example, power 2 from a source due west gives (2, 0, 0), which is raised to (2, 1,
        // 0). The total speed exceeds power whenever the lift applies.
        launch(e, push);
    }

    /**
     * Dash dans la direction du regard.
     * @param strength puissance du dash
     */
    public static void dash(Entity e, double strength) {
        // Every component is halved and y is at least 0.1, so the dash never points downward. Look
        // (1, 0, 0) with strength 2 gives (1, 0.1, 0), and look (0, -1, 0) gives (0, 0.1, 0).
        Vec3 look = e.m_20154_();
        // Composante verticale réduite pour un dash au sol
        launch(e, new Vec3(look.f_82479_ * strength * 0.5,
                           Math.max(look.f_82480_ * strength * 0.5, 0.1),
                           look.f_82481_ * strength * 0.5));
    }

    /**
     * Téléporte une entité dans la direction du regard (blink — ne touche pas la vélocité).
     * @param distance distance en blocs
     */
    public static void blink(Entity e, double distance) {
        // The full 3D look vector is used, so looking up or down also moves the entity vertically.
        // Velocity is left as it is.
        Vec3 look = e.m_20154_();
        Vec3 dest = e.m_20182_().m_82520_(
            look.f_82479_ * distance,
            look.f_82480_ * distance,
            look.f_82481_ * distance
        );
        e.m_6021_(dest.f_82479_, dest.f_82480_, dest.f_82481_);
        // For players, the destination and the unchanged angles are also passed to their
        // connection.
        if (e instanceof ServerPlayer p) {
            p.f_8906_.m_9774_(dest.f_82479_, dest.f_82480_, dest.f_82481_, e.m_146908_(), e.m_146909_());
        }
    }

    /**
     * Téléporte un caster derrière une cible, orienté dans son sens.
     * @param distance distance derrière la cible
     */
    public static void teleportBehind(Entity caster, Entity target, double distance) {
        Vec3 tl = target.m_20154_();
        // Only the horizontal look components are subtracted, and y stays at the target's height,
        // so the gap shrinks as the target looks up or down. At pitch 60° the horizontal share is
        // 0.5, so distance 2 ends up 1 block behind.
        Vec3 bp = target.m_20182_().m_82492_(tl.f_82479_ * distance, 0, tl.f_82481_ * distance);
        float yaw = target.m_146908_();
        // Nothing happens unless the caster is in a ServerLevel. The caster takes the target's yaw
        // and pitch so that it faces the same way.
        if (caster.m_9236_() instanceof ServerLevel) {
            caster.m_6021_(bp.f_82479_, bp.f_82480_, bp.f_82481_);
            caster.m_146922_(yaw);
            caster.m_146926_(target.m_146909_());
            if (caster instanceof ServerPlayer p) {
                p.f_8906_.m_9774_(bp.f_82479_, bp.f_82480_, bp.f_82481_, yaw, target.m_146909_());
            }
        }
    }

    /**
     * Onde de choc : repousse toutes les entités dans un rayon sphérique autour d'un point.
     * L'impulsion est plus forte près du centre (falloff linéaire).
     * @param radius  rayon en blocs
     * @param power   intensité max au centre
     * @return nombre d'entités affectées
     */
    public static int shockwave(ServerLevel level, Vec3 center, double radius, double power) {
        // The box is only a coarse query, and the distance check below trims it to a sphere.
        AABB box = new AABB(
            center.f_82479_ - radius, center.f_82480_ - radius, center.f_82481_ - radius,
            center.f_82479_ + radius, center.f_82480_ + radius, center.f_82481_ + radius
        );
        // Nothing is excluded and every entity is accepted, so any entity inside the box,
        // including the one that caused the wave, can be pushed.
        List<Entity> entities = level.m_6249_(null, box, e -> true);
        int affected = 0;
        for (Entity e : entities) {
            Vec3 dir  = e.m_20182_().m_82546_(center);
            double dist = dir.m_82553_();
            // Box corners beyond the radius are skipped. So are entities within 0.001 of the
            // centre, which have no direction, and none of these are counted.
            if (dist > radius || dist < 0.001) continue;
            // Falloff linéaire : puissance max au centre, zéro au bord
            double falloff = 1.0 - (dist / radius);
            // For example, with radius 4, power 2 and an entity 1 block away, falloff is 0.75, the
            // speed is 1.5 and the lift is at least 0.75.
            Vec3 push = dir.m_82541_().m_82490_(power * falloff);
            // Composante verticale minimale
            push = new Vec3(push.f_82479_, Math.max(push.f_82480_, power * falloff * 0.5), push.f_82481_);
            launch(e, push);
            affected++;
        }
        // Only entities that were actually pushed are counted.
        return affected;
    }

    // ── Dome ──────────────────────────────────────────────────────

    /**
     * Spawn a dome zone at a world position.
     *
     * @param level          server level
     * @param center         world centre
     * @param radius         sphere radius (blocks)
     * @param argbColor      color + alpha (0xAARRGGBB); if alpha=0 → 0x66 applied
     * @param durationTicks  dome duration in ticks
     * @param style          render style
     * @param inverted       inverted zone flag
     * @param pulse          pulse animation flag
     * @param edgeGlow       edge glow flag
     * @param scaleUpTicks   scale-up duration in ticks
     * @param type           zone effect id (empty = none)
     * @return UUID of the zone
     */
    public static UUID spawnDome(
            ServerLevel level, Vec3 center, double radius,
            int argbColor, int durationTicks,
            int style, boolean inverted, boolean pulse, boolean edgeGlow, int scaleUpTicks,
            String type) {

        // Apply alpha if not set
        if (((argbColor >> 24) & 0xFF) == 0) {
            // An alpha of 0 is treated as unset and replaced by 0x66, so 0xFF0000 becomes
            // 0x66FF0000. A fully transparent dome cannot be requested.
            argbColor = (argbColor & 0x00FFFFFF) | 0x66000000;
        }

        // Register zone on server
        UUID id = DomeServerHandler.register(level, center, radius, durationTicks,
                                             scaleUpTicks, type);

        // Send packet to all players in the level
        DomePacket pkt = new DomePacket(
            center.f_82479_, center.f_82480_, center.f_82481_,
            radius, argbColor, durationTicks,
            style, inverted, pulse, edgeGlow, scaleUpTicks,
            type == null ? "" : type
        );
        // Only players who are in this level at call time receive the packet. type goes to the
        // server registration as given, while null becomes "" in the packet.
        for (ServerPlayer p : level.m_6907_()) {
            PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), pkt);
        }

        return id;
    }

    /** Overload without zone effect type. */
    public static UUID spawnDome(
            ServerLevel level, Vec3 center, double radius,
            int argbColor, int durationTicks,
            int style, boolean inverted, boolean pulse, boolean edgeGlow, int scaleUpTicks) {
        return spawnDome(level, center, radius, argbColor, durationTicks,
                         style, inverted, pulse, edgeGlow, scaleUpTicks, "");
    }

    /** Simple version with default style (no zone effect). */
    public static UUID spawnDome(ServerLevel level, Vec3 center, double radius, int argbColor, int durationTicks) {
        // Defaults are style 0, not inverted, no pulse, edge glow on, a 10-tick scale-up and no
        // zone type.
        return spawnDome(level, center, radius, argbColor, durationTicks,
                         0, false, false, true, 10, "");
    }

    // ── Dissolve ──────────────────────────────────────────────────

    /**
     * Déclenche un effet de dissolution sur une entité.
     *
     * @param entity        entité cible
     * @param dissolveTicks durée de la dissolution en ticks
     * @param willDie       si true, l'entité ne revient pas après la dissolution
     */
    public static void dissolve(LivingEntity entity, int dissolveTicks, boolean willDie) {
        DissolveHandler.start(entity, dissolveTicks, willDie);
    }

    /** Dissolution décorative sans mort (l'entité revient). */
    public static void dissolve(LivingEntity entity, int dissolveTicks) {
        DissolveHandler.start(entity, dissolveTicks, false);
    }

    // ── Silhouette ────────────────────────────────────────────────

    /**
     * Rend une entité comme une silhouette pleine couleur pour tous les clients du niveau.
     *
     * @param entity     entité cible
     * @param argbColor  couleur ARGB (ex: 0xFF000000 = noir, 0xFFFF0000 = rouge)
     * @param durationTicks durée en ticks
     */
    public static void silhouette(LivingEntity entity, int argbColor, int durationTicks) {
        SilhouettePacket pkt = new SilhouettePacket(entity.m_20148_(), argbColor, durationTicks);
        // Nothing is sent unless the entity is in a ServerLevel. Every player in that level
        // receives the packet, including the entity itself if it is a player.
        if (entity.m_9236_() instanceof ServerLevel level) {
            for (ServerPlayer p : level.m_6907_()) {
                PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), pkt);
            }
        }
    }

    // ── Décalé (Clone) ─────────────────────────────────────────────

    /**
     * Spawne un clone 3D de l'entité à la position {@code pos} avec un tint.
     * Le clone est purement visuel (client-side). S'efface après {@code durationTicks}.
     *
     * @param source      l'entité source dont on clone le rendu
     * @param pos         position monde où spawn le clone
     * @param argbColor   couleur tint ARGB
     * @param durationTicks durée de vie du clone en ticks
     */
    public static void spawnClone(LivingEntity source, Vec3 pos, int argbColor, int durationTicks) {
        // Position, angles and colour are read once here, so later movement of the source does not
        // affect the clone.
        ClonePacket pkt = new ClonePacket(source.m_20148_(), pos.f_82479_, pos.f_82480_, pos.f_82481_,
                source.m_146908_(), source.m_146909_(), source.f_20883_, source.f_20885_,
                argbColor, durationTicks);
        // Nothing is sent unless the source is in a ServerLevel.
        if (source.m_9236_() instanceof ServerLevel level) {
            for (ServerPlayer p : level.m_6907_()) {
                PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), pkt);
            }
        }
    }
}
