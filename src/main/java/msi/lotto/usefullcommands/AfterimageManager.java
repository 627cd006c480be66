/*
 * Keeps client-side afterimages ("ghosts") of living entities and draws them each frame.
 * startProducing registers a timed producer for an entity UUID. The END phase of each client tick
 * counts producers down, stores a snapshot of the entity's position and rotations in a GhostFrame
 * every interval ticks, and ages existing ghosts until GhostFrame.tick() reports they should go.
 * onRenderLevel then renders the live entity once per ghost, posed as the snapshot and tinted
 * through a TintedBufferSource. PRODUCERS and GHOSTS are static state shared by these three entry
 * points.
 */
package msi.lotto.usefullcommands;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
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
public class AfterimageManager {

    /**
     * Cap on live ghosts per entity UUID. At the cap a snapshot is skipped, not swapped for the
     * oldest, so interval 1 with lifetime 40 still keeps at most 20 ghosts.
     */
    private static final int MAX_GHOSTS_PER_ENTITY = 20;

    /**
     * One producer per entity; starting again for the same UUID replaces the old state and
     * restarts its countdown.
     */
    private static final Map<UUID, ProducerState> PRODUCERS = new HashMap<>();

    /**
     * Ghosts of all entities in creation order. They outlive their producer and leave the list
     * only when tick() returns true in onClientTick.
     */
    private static final List<GhostFrame> GHOSTS = new ArrayList<>();

    private static class ProducerState {
        int color;         // ARGB
        int interval;      // ticks
        int lifetime;      // ticks per ghost
        int ticksRemaining; // how long producer runs

        /**
         * Resets at every interval even when the entity isn't found or is at the cap, so those
         * snapshots are lost rather than retried on the next tick.
         */
        int sinceLastSnapshot;

        ProducerState(int color, int interval, int lifetime, int duration) {
            this.color = color;
            this.interval = interval;
            this.lifetime = lifetime;
            this.ticksRemaining = duration;
            this.sinceLastSnapshot = 0;
        }
    }

    /**
     * Ghosts the entity already has are kept; only the producer settings and countdown are
     * replaced.
     */
    public static void startProducing(UUID entityUuid, int color, int interval, int lifetime, int duration) {
        PRODUCERS.put(entityUuid, new ProducerState(color, interval, lifetime, duration));
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is used, so counters advance once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        ClientLevel level = mc.f_91073_;

        Iterator<Map.Entry<UUID, ProducerState>> pIt = PRODUCERS.entrySet().iterator();
        while (pIt.hasNext()) {
            Map.Entry<UUID, ProducerState> e = pIt.next();
            ProducerState s = e.getValue();

            // The decrement comes before the check, so a duration of 10 gives nine ticks that can
            // snapshot and removal on the tenth; a duration of 1 or less never snapshots.
            s.ticksRemaining--;
            if (s.ticksRemaining <= 0) {
                pIt.remove();
                continue;
            }

            s.sinceLastSnapshot++;
            // Example: interval 3 with duration 10 snapshots on ticks 3, 6 and 9; an interval of 0
            // or 1 snapshots every tick.
            if (s.sinceLastSnapshot >= s.interval) {
                s.sinceLastSnapshot = 0;

                Entity ent = findEntity(level, e.getKey());
                // A null from findEntity fails this test, so an entity that isn't loaded simply
                // yields no ghost this time.
                if (ent instanceof LivingEntity living) {
                    int countForEntity = 0;
                    // Counts by scanning every ghost on each snapshot.
                    for (GhostFrame g : GHOSTS) if (g.entityUuid.equals(e.getKey())) countForEntity++;

                    if (countForEntity < MAX_GHOSTS_PER_ENTITY) {
                        Vec3 spawnPos = living.m_20182_();

                        // Shift the local player's ghost backwards in mirrored third-person view
                        if (living == mc.f_91074_ && mc.f_91066_.m_92176_().m_90612_()) {
                            // Example: a body yaw of 90 gives offX = sin(90°)·0.4 = 0.4 and offZ =
                            // −cos(90°)·0.4 ≈ 0, moving the spawn point 0.4 blocks along +X.
                            float bodyYawRad = (float)Math.toRadians(living.f_20883_);
                            double offsetDist = 0.4;
                            double offX = Math.sin(bodyYawRad) * offsetDist;
                            double offZ = -Math.cos(bodyYawRad) * offsetDist;
                            spawnPos = spawnPos.m_82520_(offX, 0, offZ);
                        }

                        // Yaw, pitch, body and head rotation are taken from this tick; the
                        // position may include the offset above.
                        GHOSTS.add(new GhostFrame(e.getKey(), spawnPos, living.m_146908_(), living.m_146909_(), living.f_20883_, living.f_20885_, s.color, s.lifetime));
                    }
                }
            }
        }

        // Ageing runs after production, so a ghost added this tick gets its first tick() here.
        Iterator<GhostFrame> gIt = GHOSTS.iterator();
        while (gIt.hasNext()) {
            GhostFrame g = gIt.next();
            if (g.tick()) gIt.remove();
        }
    }

    /**
     * Linear search over the level's entities that returns null when no entity has this UUID. It
     * runs per producer on each snapshot and per ghost on each frame.
     */
    private static Entity findEntity(ClientLevel level, UUID id) {
        for (Entity e : level.m_104735_()) {
            if (e.m_20148_().equals(id)) return e;
        }
        return null;
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Drawing in a single stage renders each ghost once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRIPWIRE_BLOCKS) return;
        if (GHOSTS.isEmpty()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        Camera camera = event.getCamera();
        Vec3 camPos = camera.m_90583_();
        PoseStack poseStack = event.getPoseStack();

        EntityRenderDispatcher dispatcher = mc.m_91290_();
        MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();
        float partialTicks = event.getPartialTick();

        for (GhostFrame g : GHOSTS) {
            Entity ent = findEntity(mc.f_91073_, g.entityUuid);
            // Ghosts whose entity can't be found are skipped for this frame but keep ageing in the
            // tick handler.
            if (!(ent instanceof LivingEntity living)) continue;

            float fade = g.getFadeAlpha();
            int color = g.color;
            // Unpacks ARGB: 0x80FF8000 gives red 1.0, green about 0.502, blue 0 and alpha 128/255
            // ≈ 0.502 before the fade factor is applied.
            float red = ((color >> 16) & 0xFF) / 255f;
            float green = ((color >> 8) & 0xFF) / 255f;
            float blue = (color & 0xFF) / 255f;
            float alpha = ((color >> 24) & 0xFF) / 255f * fade;

            // Nearly invisible ghosts are skipped; a color whose top byte is 0 gives alpha 0 and
            // is never drawn.
            if (alpha <= 0.01f) continue;

            TintedBufferSource tinted = new TintedBufferSource(bufferSource, red, green, blue, alpha);

            // Temporarily pose the live entity as the snapshot, then restore it
            float oYRot = living.m_146908_();
            float oXRot = living.m_146909_();
            float oYRotO = living.f_19859_;
            float oXRotO = living.f_19860_;
            float oYBody = living.f_20883_;
            float oYBodyO = living.f_20884_;
            float oYHead = living.f_20885_;
            float oYHeadO = living.f_20886_;

            // Both members of each rotation pair get the snapshot value, so none of the live
            // entity's angles mix into the drawn pose.
            living.m_146922_(g.yRot);
            living.m_146926_(g.xRot);
            living.f_19859_ = g.yRot;
            living.f_19860_ = g.xRot;
            living.f_20883_ = g.yBodyRot;
            living.f_20884_ = g.yBodyRot;
            living.f_20885_ = g.yHeadRot;
            living.f_20886_ = g.yHeadRot;

            try {
                // Positions are given as offsets from the camera, so the ghost appears at its
                // stored spot and not where the entity stands now.
                double offX = g.position.f_82479_ - camPos.f_82479_;
                double offY = g.position.f_82480_ - camPos.f_82480_;
                double offZ = g.position.f_82481_ - camPos.f_82481_;

                // Light is sampled for the live entity, not at the ghost's stored position.
                int packedLight = dispatcher.m_114394_(living, partialTicks);

                dispatcher.m_114384_(living, offX, offY, offZ, g.yBodyRot, partialTicks, poseStack, tinted, packedLight);
            } catch (Exception ignored) {
            } finally {
                // The finally block restores the live entity's rotations even when rendering
                // throws; without it the entity would keep the ghost's pose. Exceptions are
                // dropped so that one failed ghost doesn't stop the rest.
                living.m_146922_(oYRot);
                living.m_146926_(oXRot);
                living.f_19859_ = oYRotO;
                living.f_19860_ = oXRotO;
                living.f_20883_ = oYBody;
                living.f_20884_ = oYBodyO;
                living.f_20885_ = oYHead;
                living.f_20886_ = oYHeadO;
            }
        }

        // Called once after all ghosts, not per ghost.
        bufferSource.m_109911_();
    }
}
