// Stand-in for Minecraft's EntityRenderDispatcher: draws an entity as its bounding box, in white quads, turned by its yaw (a living one by its body yaw, after RenderLivingEvent.Pre).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

import org.joml.Matrix4f;

public class EntityRenderDispatcher {
    /** Full block and sky light. */
    private static final int FULL_BRIGHT = 0xF000F0;
    /** The six faces of a unit box, four corners each, as x, y, z in 0..1. */
    private static final int[][] FACES = {
        {0, 0, 0, 1, 0, 0, 1, 0, 1, 0, 0, 1}, {0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0},
        {0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0, 0}, {0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1, 1},
        {0, 0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0}, {1, 0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1}
    };

    public Camera f_114358_;

    public EntityRenderDispatcher(Camera camera) { this.f_114358_ = camera; }

    public <E extends Entity> int m_114394_(E entity, float partialTicks) { return FULL_BRIGHT; }

    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTicks,
                                             PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        poseStack.m_85836_();
        poseStack.m_85837_(x, y, z);
        // As the game's living renderer: RenderLivingEvent.Pre comes first, at the entity's place, and
        // a cancelled one draws nothing; a living entity is turned by its body yaw between the last
        // tick and this one, not by the yaw given.
        if (entity instanceof LivingEntity living) {
            if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(living, partialTicks, poseStack, buffers, packedLight))) {
                poseStack.m_85849_();
                return;
            }
            float turn = ((living.f_20883_ - living.f_20884_) % 360.0F + 540.0F) % 360.0F - 180.0F;
            yaw = living.f_20884_ + partialTicks * turn;
        }
        Matrix4f matrix = poseStack.m_85850_().m_252922_().rotateY((float) Math.toRadians(-yaw));
        float w = entity.m_20205_();
        float h = entity.m_20206_();
        VertexConsumer consumer = buffers.m_6299_(RenderType.entityTranslucent());
        for (int[] face : FACES) {
            for (int i = 0; i < 12; i += 3) {
                consumer.m_252986_(matrix, (face[i] - 0.5F) * w, face[i + 1] * h, (face[i + 2] - 0.5F) * w)
                        .m_6122_(255, 255, 255, 255).m_7421_(0, 0).m_7122_(0, 10)
                        .m_7120_(packedLight & 0xFFFF, packedLight >> 16).m_5601_(0, 1, 0).m_5752_();
            }
        }
        poseStack.m_85849_();
    }
}
