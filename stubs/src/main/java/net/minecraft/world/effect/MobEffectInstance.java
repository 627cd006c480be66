// Stand-in for Minecraft's MobEffectInstance: only what the mod and the stand-in game use.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private final int amplifier;
    private int duration;

    // The stand-in draws no effect particles or icons, so ambient, visible and showIcon are not kept.
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient,
                             boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffect m_19544_() {
        return effect;
    }

    public int m_19557_() {
        return duration;
    }

    public int m_19564_() {
        return amplifier;
    }

    /** Counts one tick down; true while the effect still has time left. */
    public boolean tickDown() {
        duration--;
        return duration > 0;
    }
}
