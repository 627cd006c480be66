// Stand-in for Minecraft's MultiBufferSource: one builder per render type, drawn on endBatch.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> pending = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            // Every type keeps its own builder until endBatch here. Minecraft flushes a shared
            // builder when the type changes.
            return pending.computeIfAbsent(type, t -> {
                BufferBuilder builder = new BufferBuilder();
                builder.m_166779_(t.mode(), t.format());
                return builder;
            });
        }

        public void m_109911_() {
            for (BufferBuilder builder : pending.values()) {
                builder.drawAndReset();
            }
            pending.clear();
        }
    }
}
