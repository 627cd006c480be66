// Stand-in for Minecraft's PoseStack: a stack of JOML matrices, starting at identity.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.addLast(new Pose(new Matrix4f()));
    }

    public void m_85836_() {
        poses.addLast(new Pose(new Matrix4f(poses.getLast().matrix)));
    }

    public void m_85849_() {
        poses.removeLast();
    }

    public void m_85837_(double x, double y, double z) {
        poses.getLast().matrix.translate((float) x, (float) y, (float) z);
    }

    public void m_85841_(float x, float y, float z) {
        poses.getLast().matrix.scale(x, y, z);
    }

    public void m_252781_(Quaternionf rotation) {
        poses.getLast().matrix.rotate(rotation);
    }

    public Pose m_85850_() {
        return poses.getLast();
    }

    /**
     * Pose holds only the position matrix, whereas Minecraft's Pose also carries a normal matrix
     * that rotations and scales update.
     */
    public static final class Pose {
        private final Matrix4f matrix;

        Pose(Matrix4f matrix) {
            this.matrix = matrix;
        }

        public Matrix4f m_252922_() {
            return matrix;
        }
    }
}
