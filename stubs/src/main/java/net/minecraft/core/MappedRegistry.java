// Stand-in for Minecraft's MappedRegistry: only what the mod and the stand-in game use.
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    @Override
    public T m_7745_(ResourceLocation id) {
        return byId.get(id);
    }

    @Override
    public ResourceLocation m_7981_(T value) {
        return byValue.get(value);
    }

    @Override
    public T register(ResourceLocation id, T value) {
        // A repeated id simply overwrites here, while the game's registry throws on a duplicate
        // key.
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }
}
