/*
 * Hands out, for each requested render type, a new Tinted around the delegate's consumer for that
 * type. Tinted forwards each vertex call to it. Of those calls, only the four-int colour call is
 * changed, scaled by the r, g, b and a factors held in the enclosing instance.
 */
package msi.lotto.usefullcommands;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

/**
 * Wraps a buffer source so that every vertex drawn through it has its colour multiplied by the
 * tint. Everything else is handed on unchanged.
 */
public class TintedBufferSource implements MultiBufferSource {
    private final MultiBufferSource delegate;
    /**
     * Per-channel multipliers: a factor of 1 keeps a channel as it is, and 0.5 halves it, so 200
     * becomes 100.
     */
    private final float r, g, b, a;

    public TintedBufferSource(MultiBufferSource delegate, float r, float g, float b, float a) {
        this.delegate = delegate;
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    @Override
    public VertexConsumer m_6299_(RenderType type) {
        // Each call wraps a fresh consumer. The wrapper keeps no state beyond the inner consumer
        // and the outer factors.
        return new Tinted(delegate.m_6299_(type));
    }

    private class Tinted implements VertexConsumer {
        private final VertexConsumer inner;

        Tinted(VertexConsumer inner) { this.inner = inner; }

        /**
         * Returns this, not inner's result, so a chain of builder calls stays inside the wrapper
         * and the colour call later in the chain is still scaled.
         */
        @Override
        public VertexConsumer m_5483_(double x, double y, double z) { inner.m_5483_(x, y, z); return this; }

        @Override
        public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
            // The int cast truncates toward zero: red 255 with r = 0.5 gives 127.5, which becomes
            // 127, not 128.
            inner.m_6122_((int) (red * r), (int) (green * g), (int) (blue * b), (int) (alpha * a));
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) { inner.m_7421_(u, v); return this; }

        @Override
        public VertexConsumer m_7122_(int u, int v) { inner.m_7122_(u, v); return this; }

        @Override
        public VertexConsumer m_7120_(int u, int v) { inner.m_7120_(u, v); return this; }

        @Override
        public VertexConsumer m_5601_(float x, float y, float z) { inner.m_5601_(x, y, z); return this; }

        @Override
        public void m_5752_() { inner.m_5752_(); }

        @Override
        public void m_7404_(int red, int green, int blue, int alpha) { inner.m_7404_(red, green, blue, alpha); }

        @Override
        public void m_141991_() { inner.m_141991_(); }
    }
}
