// Stand-in for Minecraft's MobEffects: only what the mod and the stand-in game use.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect f_19597_ = new MobEffect("slowness");
    public static final MobEffect f_19599_ = new MobEffect("mining_fatigue");
    public static final MobEffect f_19603_ = new MobEffect("jump_boost");
    public static final MobEffect f_19613_ = new MobEffect("weakness");
    public static final MobEffect f_19591_ = new MobEffect("slow_falling");
    public static final MobEffect f_19619_ = new MobEffect("glowing");

    private MobEffects() {
    }
}
