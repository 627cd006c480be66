// Stand-in for Minecraft's GuiGraphics: records fills, gradients and strings with the pose they were drawn under.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix4f;

public class GuiGraphics {
    public record Fill(int x1, int y1, int x2, int y2, int argb, float tx, float ty, float sx, float sy) {
    }

    /** kx and ky are the pose's turn: screen x gains kx * y, screen y gains ky * x. */
    public record Gradient(int x1, int y1, int x2, int y2, int argbFrom, int argbTo,
                           float tx, float ty, float sx, float sy, float kx, float ky) {
    }

    public record Text(Font font, String text, int x, int y, int argb, boolean shadow,
                       float tx, float ty, float sx, float sy) {
    }

    public final List<Fill> fills = new ArrayList<>();
    public final List<Gradient> gradients = new ArrayList<>();
    public final List<Text> strings = new ArrayList<>();

    private final PoseStack pose = new PoseStack();

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        Matrix4f m = matrix();
        // Only the pose's translation and scale are kept here, so a rotated pose is recorded
        // without its turn. Minecraft draws through the whole matrix.
        fills.add(new Fill(x1, y1, x2, y2, argb, m.m30(), m.m31(), m.m00(), m.m11()));
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int argbFrom, int argbTo) {
        Matrix4f m = matrix();
        gradients.add(new Gradient(x1, y1, x2, y2, argbFrom, argbTo, m.m30(), m.m31(), m.m00(), m.m11(),
                m.m10(), m.m01()));
    }

    public int m_280056_(Font font, String text, int x, int y, int argb, boolean shadow) {
        Matrix4f m = matrix();
        strings.add(new Text(font, text, x, y, argb, shadow, m.m30(), m.m31(), m.m00(), m.m11()));
        return x + font.m_92895_(text);
    }

    public PoseStack m_280168_() {
        return pose;
    }

    private Matrix4f matrix() {
        return pose.m_85850_().m_252922_();
    }
}
