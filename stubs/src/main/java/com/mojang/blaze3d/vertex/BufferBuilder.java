// Stand-in for Minecraft's BufferBuilder: collects vertices and records each finished batch in DRAWN.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.systems.RenderSystem;

public class BufferBuilder implements VertexConsumer {
    public record Vertex(float x, float y, float z, int r, int g, int b, int a) {
    }

    public record Draw(VertexFormat.Mode mode, List<Vertex> vertices, boolean blend, boolean cull, boolean depthMask) {
    }

    // Every batch the game would have drawn, in order.
    public static final List<Draw> DRAWN = new ArrayList<>();

    private VertexFormat.Mode mode;
    private final List<Vertex> vertices = new ArrayList<>();
    private float x;
    private float y;
    private float z;
    private int r = 255;
    private int g = 255;
    private int b = 255;
    private int a = 255;
    private boolean defaultColorSet;
    private int defaultR;
    private int defaultG;
    private int defaultB;
    private int defaultA;

    /**
     * Starting a batch here simply discards any unfinished one, whereas Minecraft's builder throws
     * if it is already building.
     */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        vertices.clear();
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        this.x = (float) x;
        this.y = (float) y;
        this.z = (float) z;
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
        return this;
    }

    /**
     * These four ignore their arguments, whereas Minecraft's builder writes texture, overlay,
     * light and normal values into the vertex data.
     */
    @Override
    public VertexConsumer m_7421_(float u, float v) {
        return this;
    }

    @Override
    public VertexConsumer m_7122_(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        return this;
    }

    @Override
    public void m_5752_() {
        if (defaultColorSet) {
            vertices.add(new Vertex(x, y, z, defaultR, defaultG, defaultB, defaultA));
        } else {
            vertices.add(new Vertex(x, y, z, r, g, b, a));
        }
    }

    @Override
    public void m_7404_(int r, int g, int b, int a) {
        defaultColorSet = true;
        defaultR = r;
        defaultG = g;
        defaultB = b;
        defaultA = a;
    }

    @Override
    public void m_141991_() {
        defaultColorSet = false;
    }

    // Ends the batch: records it in DRAWN with the current render state (an empty batch draws
    // nothing) and leaves the builder empty.
    public void drawAndReset() {
        if (!vertices.isEmpty()) {
            DRAWN.add(new Draw(mode, List.copyOf(vertices), RenderSystem.isBlendEnabled(),
                    RenderSystem.isCullEnabled(), RenderSystem.isDepthMaskEnabled()));
        }
        vertices.clear();
        mode = null;
        defaultColorSet = false;
    }
}
