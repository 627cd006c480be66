// Stand-in for Minecraft's BuiltInRegistries: only what the mod and the stand-in game use.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

// The registries are filled here from the constant classes, which never refer back to this
// class, so whichever of them is loaded first, no field is read before it is set.
public final class BuiltInRegistries {
    public static final Registry<ParticleType<?>> f_257034_ = particleTypes();
    public static final Registry<SoundEvent> f_256894_ = soundEvents();

    private BuiltInRegistries() {
    }

    private static Registry<ParticleType<?>> particleTypes() {
        Registry<ParticleType<?>> registry = new MappedRegistry<>();
        registry.register(id("flame"), ParticleTypes.f_123744_);
        registry.register(id("soul"), ParticleTypes.f_123746_);
        registry.register(id("heart"), ParticleTypes.f_123750_);
        registry.register(id("poof"), ParticleTypes.f_123759_);
        registry.register(id("smoke"), ParticleTypes.SMOKE);
        registry.register(id("crit"), ParticleTypes.CRIT);
        registry.register(id("end_rod"), ParticleTypes.END_ROD);
        registry.register(id("dust"), ParticleTypes.DUST);
        return registry;
    }

    private static Registry<SoundEvent> soundEvents() {
        Registry<SoundEvent> registry = new MappedRegistry<>();
        for (SoundEvent sound : new SoundEvent[] {
                SoundEvents.EXPERIENCE_ORB_PICKUP, SoundEvents.PLAYER_LEVELUP,
                SoundEvents.NOTE_BLOCK_PLING, SoundEvents.UI_BUTTON_CLICK,
                SoundEvents.GENERIC_EXPLODE}) {
            registry.register(sound.m_11660_(), sound);
        }
        return registry;
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("minecraft", path);
    }
}
