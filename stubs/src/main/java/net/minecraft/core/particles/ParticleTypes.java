// Stand-in for Minecraft's ParticleTypes: only what the mod and the stand-in game use.
package net.minecraft.core.particles;

// The ids are given where BuiltInRegistries registers these.
public final class ParticleTypes {
    public static final SimpleParticleType f_123744_ = new SimpleParticleType(); // flame
    public static final SimpleParticleType f_123746_ = new SimpleParticleType(); // soul
    public static final SimpleParticleType f_123750_ = new SimpleParticleType(); // heart
    public static final SimpleParticleType f_123759_ = new SimpleParticleType(); // poof
    public static final SimpleParticleType SMOKE = new SimpleParticleType();
    public static final SimpleParticleType CRIT = new SimpleParticleType();
    public static final SimpleParticleType END_ROD = new SimpleParticleType();
    public static final ParticleType<DustParticleOptions> DUST = new ParticleType<>() {
    };

    private ParticleTypes() {
    }
}
