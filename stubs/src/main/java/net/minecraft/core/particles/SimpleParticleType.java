// Stand-in for Minecraft's SimpleParticleType: only what the mod and the stand-in game use.
package net.minecraft.core.particles;

/** A particle type that takes no options, so it is its own ParticleOptions. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    @Override
    public SimpleParticleType m_6012_() {
        return this;
    }
}
