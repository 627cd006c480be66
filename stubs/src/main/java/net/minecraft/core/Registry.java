// Stand-in for Minecraft's Registry: only what the mod and the stand-in game use.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    /** The value registered under the id, or null when the id is unknown. */
    T m_7745_(ResourceLocation id);

    /** The id the value is registered under, or null when it is not registered. */
    ResourceLocation m_7981_(T value);

    T register(ResourceLocation id, T value);
}
