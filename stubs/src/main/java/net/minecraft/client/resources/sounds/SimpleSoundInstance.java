// Stand-in for Minecraft's SimpleSoundInstance: a sound at a place, with its volume and pitch.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class SimpleSoundInstance implements SoundInstance {
    public final SoundEvent sound;
    public final SoundSource source;
    public final float volume;
    public final float pitch;
    public final double x, y, z;

    /**
     * The random source is ignored here. Minecraft uses it to pick among the sound's variants.
     */
    public SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch, RandomSource random,
                               double x, double y, double z) {
        this.sound = sound;
        this.source = source;
        this.volume = volume;
        this.pitch = pitch;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public ResourceLocation m_7904_() { return sound.m_11660_(); }
}
