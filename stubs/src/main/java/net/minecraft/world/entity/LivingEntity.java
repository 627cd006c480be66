// Stand-in for Minecraft's LivingEntity: health, effects, attributes, hands, hurt and heal with Forge's events.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private ItemStack mainHand = ItemStack.f_41583_;
    private ItemStack offHand = ItemStack.f_41583_;
    private boolean usingItem;
    private float health;
    private float lastHurt;

    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;

    protected LivingEntity(Level level, EntityDimensions size) {
        super(level, size);
        attributes.put(Attributes.f_22276_, new AttributeInstance(Attributes.f_22276_));
        this.health = m_21233_();
    }

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    public float m_21233_() { return (float) m_21051_(Attributes.f_22276_).m_22135_(); }
    public float m_21223_() { return health; }
    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(health, m_21233_())); }

    public boolean m_6084_() { return super.m_6084_() && health > 0.0F; }
    public boolean m_21224_() { return health <= 0.0F; }

    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        if (event.getAmount() > 0.0F && health > 0.0F) m_21153_(health + event.getAmount());
    }

    /**
     * LivingAttackEvent first (cancelling it stops the hit), then the hurt cooldown (a hit within
     * ten ticks of the last one only deals what it exceeds the last one by), then LivingHurtEvent,
     * whose amount is what is taken.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Unlike the game's hurt, this applies no armour, shield blocking or knockback, and does
        // not turn the client side away.
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_21224_()) return false;
        float dealt = amount;
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
        } else {
            f_19802_ = 20;
        }
        lastHurt = amount;
        LivingHurtEvent event = new LivingHurtEvent(this, source, dealt);
        if (MinecraftForge.EVENT_BUS.post(event) || event.getAmount() <= 0.0F) return true;
        m_21153_(health - event.getAmount());
        return true;
    }

    /** Hits another entity as a melee attack of this one. */
    public boolean attack(Entity target, float damage) {
        return target.m_6469_(this instanceof Player p ? m_269291_().playerAttack(p) : m_269291_().mobAttack(this), damage);
    }

    public boolean m_7292_(MobEffectInstance effect) {
        // A new instance replaces any instance of the same effect outright, where the game merges
        // it with the current one.
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }

    public boolean m_21219_() {
        boolean had = !effects.isEmpty();
        effects.clear();
        return had;
    }

    @Override
    public boolean m_142038_() { return m_21023_(MobEffects.f_19619_); }

    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : offHand; }
    public ItemStack m_21205_() { return mainHand; }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack; else offHand = stack;
    }

    public boolean m_6117_() { return usingItem; }
    /**
     * The hand is ignored and only a flag is kept, with no item or use time as in the game.
     */
    public void m_6672_(InteractionHand hand) { usingItem = true; }
    public void m_5810_() { usingItem = false; }

    @Override
    public void m_8119_() {
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        // Body and head turn to where the entity looks.
        f_20883_ = f_20885_ = m_146908_();
        super.m_8119_();
        // The game posts LivingTickEvent before anything else in the tick, so cancelling it there
        // also stops the movement.
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        Iterator<MobEffectInstance> it = effects.values().iterator();
        while (it.hasNext()) if (!it.next().tickDown()) it.remove();
    }
}
