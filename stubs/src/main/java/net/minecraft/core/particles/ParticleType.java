// Stand-in for Minecraft's ParticleType: only what the mod and the stand-in game use.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
    protected ParticleType() {
    }
}
