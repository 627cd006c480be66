/*
 * Keeps stun state on the server as a per-entity tick countdown plus a locked position. It cancels
 * attacks made by stunned attackers and records silence as an expiry time in MarkSystem. applyStun
 * fills both maps, and onLivingTick holds stunned entities at their lock position each tick.
 * onServerTick counts down and removes both entries together when a stun ends. startAfterimage
 * only sends a packet to clients tracking the entity and to the entity itself.
 */
package msi.lotto.usefullcommands;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "usefull_commands", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class StatusHandler {
    /**
     * Remaining stun ticks per entity id. onServerTick removes entries when they reach zero, and
     * these static maps span all levels. In single player the attack check also reads it from the
     * client thread, so it is a concurrent map.
     */
    private static final Map<UUID, Integer> STUNNED = new ConcurrentHashMap<>();
    /**
     * Filled and cleared together with STUNNED. An id that is in STUNNED but has no position here
     * is not pinned.
     */
    private static final Map<UUID, Vec3> STUN_LOCK_POS = new HashMap<>();

    /**
     * Calling this again on a stunned entity restarts the countdown and moves the lock to the
     * current position. Three mob effects are applied with the same duration and amplifier 255.
     */
    public static void applyStun(LivingEntity entity, int durationTicks) {
        STUNNED.put(entity.m_20148_(), durationTicks);
        STUN_LOCK_POS.put(entity.m_20148_(), entity.m_20182_());
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, durationTicks, 255, false, false, false));
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19599_, durationTicks, 255, false, false, false));
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, durationTicks, 255, false, false, false));
    }

    public static void applySilence(LivingEntity entity, int durationTicks) {
        // The expiry is the level's m_46467_ value plus the duration, e.g. 1000 + 200 = 1200.
        long until = entity.m_9236_().m_46467_() + durationTicks;
        MarkSystem.setSilencedUntil(entity, until);
    }

    public static void startAfterimage(LivingEntity entity, int color, int interval, int lifetime, int duration) {
        PacketHandler.CHANNEL.send(
            PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
            new AfterimageStartPacket(entity.m_20148_(), color, interval, lifetime, duration));
    }

    public static boolean isStunned(LivingEntity entity) {
        return STUNNED.containsKey(entity.m_20148_());
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) return;
        UUID id = entity.m_20148_();
        if (STUNNED.containsKey(id)) {
            // Pin the stunned entity to where it was when the stun started
            Vec3 lock = STUN_LOCK_POS.get(id);
            if (lock != null) {
                // Resetting and rewriting the lock position on every living tick undoes any
                // movement gained since the previous tick.
                entity.m_20334_(0, 0, 0);
                entity.m_6021_(lock.f_82479_, lock.f_82480_, lock.f_82481_);
                entity.f_19789_ = 0;
                entity.f_19864_ = true;
            }
        }
    }

    @SubscribeEvent
    public static void onAttack(LivingAttackEvent event) {
        // Only attacks whose source entity is a stunned living entity are cancelled. Attacks aimed
        // at a stunned entity are not blocked here.
        if (event.getSource().m_7639_() instanceof LivingEntity attacker
                && STUNNED.containsKey(attacker.m_20148_())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Counting only in the END phase takes one tick off per server tick. A stun of 3 goes 3 to
        // 2, then 1, then 0, and is removed on the third server tick.
        if (event.phase != TickEvent.Phase.END) return;
        Iterator<Map.Entry<UUID, Integer>> it = STUNNED.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Integer> e = it.next();
            int left = e.getValue() - 1;
            if (left <= 0) {
                // Removing through the iterator keeps the loop valid. The lock position is dropped
                // in the same step so the two maps stay in step.
                it.remove();
                STUN_LOCK_POS.remove(e.getKey());
            } else {
                e.setValue(left);
            }
        }
    }
}
