// Stand-in for Minecraft's Camera: where the last frame was seen from, and its angles.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private float yRot, xRot, roll;

    public Vec3 m_90583_() { return position; }
    public float m_90590_() { return yRot; }
    public float m_90589_() { return xRot; }
    public float getRoll() { return roll; }

    public void setPosition(Vec3 position) { this.position = position; }

    public void setAngles(float yaw, float pitch, float roll) {
        this.yRot = yaw;
        this.xRot = pitch;
        this.roll = roll;
    }
}
