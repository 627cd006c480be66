/*
 * Draws fading, tinted copies of living entities at recorded poses on the client. spawn appends a
 * CloneData record to the shared CLONES list. The client tick handler counts each record down and
 * drops it at zero. The render handler, at one level stage, looks up each record's source entity,
 * overwrites its rotations with the recorded ones, draws it at the recorded position through a
 * tinted buffer, and then puts the rotations back. Records whose source entity is not found are
 * skipped when drawing but still expire.
 */
package msi.lotto.usefullcommands;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "usefull_commands", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class CloneRenderer {
    /**
     * Cap applied per source UUID in spawn; an eleventh clone of the same entity evicts that
     * entity's oldest clone.
     */
    private static final int MAX_CLONES_PER_ENTITY = 10;

    /**
     * One recorded snapshot: the source's UUID, a world position, four rotation angles and an ARGB
     * color, plus a tick countdown that starts at totalDuration.
     */
    private static class CloneData {
        final UUID sourceId;
        final double x, y, z;
        final float yRot, xRot, yBodyRot, yHeadRot;
        final int color;
        final int totalDuration;
        int ticksLeft;

        CloneData(UUID sourceId, double x, double y, double z, float yRot, float xRot, float yBodyRot, float yHeadRot, int color, int duration) {
            this.sourceId = sourceId;
            this.x = x; this.y = y; this.z = z;
            this.yRot = yRot; this.xRot = xRot;
            this.yBodyRot = yBodyRot; this.yHeadRot = yHeadRot;
            this.color = color;
            this.totalDuration = duration;
            this.ticksLeft = duration;
        }
    }

    /**
     * Kept in insertion order, so the first match for a source is its oldest clone; spawn,
     * onClientTick and onRenderLevel all read or change it.
     */
    private static final List<CloneData> CLONES = new ArrayList<>();

    public static void spawn(UUID sourceId, double x, double y, double z, float yRot, float xRot, float yBodyRot, float yHeadRot, int color, int duration) {
        // Limit per entity
        int countForSource = 0;
        for (CloneData cd : CLONES) {
            if (cd.sourceId.equals(sourceId)) countForSource++;
        }
        // At the cap, exactly one record for this source is removed before appending, so the count
        // never exceeds MAX_CLONES_PER_ENTITY.
        if (countForSource >= MAX_CLONES_PER_ENTITY) {
            // Remove oldest clone for this entity
            Iterator<CloneData> it = CLONES.iterator();
            while (it.hasNext()) {
                CloneData cd = it.next();
                if (cd.sourceId.equals(sourceId)) {
                    it.remove();
                    break;
                }
            }
        }

        CLONES.add(new CloneData(sourceId, x, y, z, yRot, xRot, yBodyRot, yHeadRot, color, duration));
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Iterator<CloneData> it = CLONES.iterator();
        while (it.hasNext()) {
            CloneData cd = it.next();
            // Each end-phase tick costs one: a duration of 20 lasts 20 ticks before removal, and a
            // duration of 0 or less goes on the first tick.
            cd.ticksLeft--;
            if (cd.ticksLeft <= 0) {
                it.remove();
            }
        }
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Only this stage draws clones, so each frame draws them once.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRIPWIRE_BLOCKS) return;
        if (CLONES.isEmpty()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        ClientLevel level = mc.f_91073_;
        Camera camera = event.getCamera();
        Vec3 camPos = camera.m_90583_();
        PoseStack poseStack = event.getPoseStack();
        EntityRenderDispatcher dispatcher = mc.m_91290_();
        MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();

        float partialTicks = event.getPartialTick();

        for (CloneData cd : CLONES) {
            Entity src = findEntityByUUID(level, cd.sourceId);
            if (!(src instanceof LivingEntity sourceLiving)) continue;

            // Alpha shrinks linearly with time left. Duration 40 with 10 ticks left gives 0.25, so
            // color 0x80FF0000 draws at about 0.502 * 0.25 = 0.125. The Math.max guard avoids
            // dividing by zero for a zero duration.
            float fade = (float) cd.ticksLeft / Math.max(1, cd.totalDuration);
            int color = cd.color;
            float r = ((color >> 16) & 0xFF) / 255.0f;
            float g = ((color >> 8) & 0xFF) / 255.0f;
            float b = (color & 0xFF) / 255.0f;
            float a = ((color >> 24) & 0xFF) / 255.0f * fade;
            // Near-invisible clones, including those whose color has zero alpha, are skipped
            // before the entity is touched.
            if (a <= 0.01f) continue;

            TintedBufferSource tinted = new TintedBufferSource(bufferSource, r, g, b, a);

            // The source entity is posed as the clone for rendering, then restored
            float oYRot = sourceLiving.m_146908_();
            float oXRot = sourceLiving.m_146909_();
            float oYRotO = sourceLiving.f_19859_;
            float oXRotO = sourceLiving.f_19860_;
            float oYBody = sourceLiving.f_20883_;
            float oYBodyO = sourceLiving.f_20884_;
            float oYHead = sourceLiving.f_20885_;
            float oYHeadO = sourceLiving.f_20886_;

            // Each current value and its paired second field get the same clone value, so blending
            // between them by partialTicks still lands on the clone's pose.
            sourceLiving.m_146922_(cd.yRot);
            sourceLiving.m_146926_(cd.xRot);
            sourceLiving.f_19859_ = cd.yRot;
            sourceLiving.f_19860_ = cd.xRot;
            sourceLiving.f_20883_ = cd.yBodyRot;
            sourceLiving.f_20884_ = cd.yBodyRot;
            sourceLiving.f_20885_ = cd.yHeadRot;
            sourceLiving.f_20886_ = cd.yHeadRot;

            try {
                // The dispatcher is given positions relative to the camera, so the stored world
                // coordinates are offset by the camera position.
                double offX = cd.x - camPos.f_82479_;
                double offY = cd.y - camPos.f_82480_;
                double offZ = cd.z - camPos.f_82481_;
                int packedLight = dispatcher.m_114394_(sourceLiving, partialTicks);
                dispatcher.m_114384_(sourceLiving, offX, offY, offZ, cd.yBodyRot, partialTicks, poseStack, tinted, packedLight);
            } catch (Exception ignored) {
            } finally {
                // Runs whether or not drawing throws, so the real entity never keeps the clone's
                // rotations past this frame.
                sourceLiving.m_146922_(oYRot);
                sourceLiving.m_146926_(oXRot);
                sourceLiving.f_19859_ = oYRotO;
                sourceLiving.f_19860_ = oXRotO;
                sourceLiving.f_20883_ = oYBody;
                sourceLiving.f_20884_ = oYBodyO;
                sourceLiving.f_20885_ = oYHead;
                sourceLiving.f_20886_ = oYHeadO;
            }
        }
        // Called once after the loop on the shared buffer source that every tinted wrapper was
        // built over.
        bufferSource.m_109911_();
    }

    /**
     * Linear scan of the level's entity collection comparing UUIDs; returns null when none
     * matches, which the caller treats as a skip.
     */
    private static Entity findEntityByUUID(ClientLevel level, UUID id) {
        for (Entity e : level.m_104735_()) {
            if (e.m_20148_().equals(id)) return e;
        }
        return null;
    }
}
