/*
 * Keeps timed combat conditions per entity UUID on the server and applies them through Forge
 * events. Static setters record a tick count, or a {value, ticks} pair, in one map per condition,
 * and some also change the entity at once. The end-phase server tick counts every entry down and
 * drops it at zero. The hurt, heal and right-click handlers check the maps to change or cancel the
 * event. The maps are shared across all levels and keyed only by UUID.
 */
package msi.lotto.usefullcommands;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "usefull_commands", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CombatStateHandler {
    private static final Map<UUID, Integer> ROOTED = new HashMap<>();
    private static final Map<UUID, Integer> CANT_BLOCK = new HashMap<>();
    private static final Map<UUID, Integer> CANT_HEAL = new HashMap<>();
    private static final Map<UUID, Integer> REFLECT = new HashMap<>();
    private static final Map<UUID, float[]> DAMAGE_MULT = new HashMap<>();
    private static final Map<UUID, float[]> INCOMING_MULT = new HashMap<>();
    private static final Map<UUID, float[]> MAXHP_BUFF = new HashMap<>();

    public static void rooted(LivingEntity e, int dur) {
        // Both effects last dur ticks, matching the timer that isRooted checks; calling again
        // overwrites the timer rather than adding to it.
        ROOTED.put(e.m_20148_(), dur);
        e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, dur, 255, false, false, false));
        e.m_7292_(new MobEffectInstance(MobEffects.f_19603_, dur, -10, false, false, false));
    }

    public static boolean isRooted(LivingEntity e) {
        return ROOTED.containsKey(e.m_20148_());
    }

    public static void cantBlock(LivingEntity e, int dur) {
        CANT_BLOCK.put(e.m_20148_(), dur);
        // A player for whom m_6117_ holds also gets m_5810_ called at once; later shield use is
        // stopped in onPlayerStartUsing.
        if (e instanceof Player p && p.m_6117_()) p.m_5810_();
    }

    public static boolean cannotBlock(LivingEntity e) {
        return CANT_BLOCK.containsKey(e.m_20148_());
    }

    public static void cantHeal(LivingEntity e, int dur) {
        CANT_HEAL.put(e.m_20148_(), dur);
    }

    public static boolean cannotHeal(LivingEntity e) {
        return CANT_HEAL.containsKey(e.m_20148_());
    }

    public static void reflect(LivingEntity e, int dur) {
        REFLECT.put(e.m_20148_(), dur);
    }

    public static void disarm(LivingEntity e) {
        ItemStack held = e.m_21205_();
        // An empty hand is left alone; otherwise a copy of the stack is passed to m_19983_ and the
        // main hand is set to the empty stack.
        if (!held.m_41619_()) {
            e.m_19983_(held.m_41777_());
            e.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        }
    }

    public static void exhaust(Player p) {
        FoodData fd = p.m_36324_();
        fd.m_38705_(0);
        fd.m_38717_(0.0F);
        fd.m_150378_(20.0F);
    }

    public static void maxHpBuff(LivingEntity e, float bonus, int dur) {
        // Ticks are stored as a float next to the bonus; whole numbers up to 16777216 are exact.
        MAXHP_BUFF.put(e.m_20148_(), new float[]{bonus, dur});
        AttributeInstance attr = e.m_21051_(Attributes.f_22276_);
        if (attr != null) {
            // Every buff uses the one fixed modifier UUID, so removing it first makes a new buff
            // replace the old one instead of stacking. Current health is then raised by the bonus,
            // so bonus 4 at 16 health gives 20.
            attr.m_22120_(STATIC_MAXHP_UUID);
            attr.m_22118_(new AttributeModifier(STATIC_MAXHP_UUID, "uc_maxhp", bonus, AttributeModifier.Operation.ADDITION));
            e.m_21153_(e.m_21223_() + bonus);
        }
    }

    private static final UUID STATIC_MAXHP_UUID = UUID.fromString("12345678-1234-1234-1234-123456789abc");

    public static void damageMult(LivingEntity e, float mult, int dur) {
        DAMAGE_MULT.put(e.m_20148_(), new float[]{mult, dur});
    }

    public static void incomingMult(LivingEntity e, float mult, int dur) {
        INCOMING_MULT.put(e.m_20148_(), new float[]{mult, dur});
    }

    @SubscribeEvent
    public static void onTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        decrement(ROOTED);
        decrement(CANT_BLOCK);
        decrement(CANT_HEAL);
        decrement(REFLECT);
        decrementFloat(DAMAGE_MULT);
        decrementFloat(INCOMING_MULT);

        var it = MAXHP_BUFF.entrySet().iterator();
        while (it.hasNext()) {
            var e = it.next();
            float[] s = e.getValue();
            s[1] -= 1;
            // On expiry the modifier is taken off the matching entity in whichever server level
            // holds it, and health above the new maximum is cut back.
            if (s[1] <= 0) {
                it.remove();
                for (var level : event.getServer().m_129785_()) {
                    if (level.m_8791_(e.getKey()) instanceof LivingEntity l) {
                        l.m_21051_(Attributes.f_22276_).m_22120_(STATIC_MAXHP_UUID);
                        if (l.m_21223_() > l.m_21233_()) l.m_21153_(l.m_21233_());
                    }
                }
            }
        }
    }

    private static void decrement(Map<UUID, Integer> map) {
        var it = map.entrySet().iterator();
        while (it.hasNext()) {
            var e = it.next();
            // A timer of 3 becomes 2, then 1, then is removed on the third tick; timers of 1 or
            // less go on the first tick.
            int left = e.getValue() - 1;
            if (left <= 0) {
                it.remove();
            } else {
                e.setValue(left);
            }
        }
    }

    // Each value holds {multiplier or bonus, remaining ticks}
    private static void decrementFloat(Map<UUID, float[]> map) {
        var it = map.entrySet().iterator();
        while (it.hasNext()) {
            float[] s = it.next().getValue();
            // The array is changed in place, so no setValue is needed.
            s[1] -= 1;
            if (s[1] <= 0) it.remove();
        }
    }

    @SubscribeEvent
    public static void onHeal(LivingHealEvent event) {
        if (cannotHeal(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();

        float[] inMult = INCOMING_MULT.get(victim.m_20148_());
        if (inMult != null) {
            // Incoming and outgoing multipliers both scale the amount, so 10 damage with incoming
            // 1.5 and outgoing 2 becomes 30; the order does not change the product.
            event.setAmount(event.getAmount() * inMult[0]);
        }

        // Outgoing multipliers and reflection only apply when m_7639_ of the damage source is a
        // living entity; other damage uses only the incoming multiplier.
        if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
            float[] outMult = DAMAGE_MULT.get(attacker.m_20148_());
            if (outMult != null) {
                event.setAmount(event.getAmount() * outMult[0]);
            }
            // Reflection is used up on one hit: the first qualifying hit removes the entry, sends
            // the already-multiplied amount back to the attacker with the same source, and cancels
            // the hit on the victim.
            if (REFLECT.containsKey(victim.m_20148_())) {
                REFLECT.remove(victim.m_20148_());
                attacker.m_6469_(event.getSource(), event.getAmount());
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerStartUsing(PlayerInteractEvent.RightClickItem event) {
        // Only right-click use of shield items is cancelled, and only while the CANT_BLOCK timer
        // runs.
        if (cannotBlock(event.getEntity()) && event.getItemStack().m_41720_() instanceof ShieldItem) {
            event.setCanceled(true);
        }
    }
}
