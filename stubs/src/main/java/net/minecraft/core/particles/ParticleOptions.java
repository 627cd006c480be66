// Stand-in for Minecraft's ParticleOptions: only what the mod and the stand-in game use.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> m_6012_();
}
