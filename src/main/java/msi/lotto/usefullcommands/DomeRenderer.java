/*
 * Draws short-lived translucent spheres around world positions on the client. spawnDome appends to
 * the shared DOMES list. onClientTick ages each dome once per tick and drops expired ones, and
 * onRenderLevel walks the same list every frame, passing each dome to renderDome. renderDome works
 * out an animated radius and alpha, offsets the pose to the dome centre relative to the camera and
 * sets blend and depth state. It then calls renderSolidSphere, renderWireframe or both according
 * to style, and restores the state afterwards. Both draw routines build the same latitude and
 * longitude grid, and fresnel supplies per-vertex alpha for the solid pass.
 */
package msi.lotto.usefullcommands;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Client-side dome renderer.
 *
 *  - Optional Fresnel-like edge glow: vertices seen at grazing angles are
 *    rendered more opaque than those seen face-on.
 *  - Scale-up animation driven by the dome's age plus partial ticks.
 *  - Optional alpha pulse via the pulse flag.
 *  - Fade-out over the last 20 ticks.
 */
@Mod.EventBusSubscriber(modid = "usefull_commands", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class DomeRenderer {

    /**
     * Written by spawnDome, counted down by onClientTick and read every frame by onRenderLevel; an
     * entry stays until its ticksLeft reaches zero.
     */
    private static final List<Dome> DOMES = new ArrayList<>();
    /**
     * Grid resolution shared by both draw passes: 24 bands from pole to pole by 32 slices around,
     * so the solid pass emits 24 × 32 = 768 quads per dome.
     */
    private static final int LATITUDE_SEGMENTS  = 24;
    private static final int LONGITUDE_SEGMENTS = 32;

    /**
     * Per-dome state; only age and ticksLeft change after construction. color packs alpha, red,
     * green and blue as 8-bit channels from the high bits down, and style picks solid (0),
     * wireframe (1) or both (2).
     */
    private static class Dome {
        double x, y, z, radius;
        int color;
        int totalTicks;
        int ticksLeft;
        int style;
        boolean inverted;
        boolean pulse;
        boolean edgeGlow;
        int scaleUpTicks;
        int age; // ticks alive, advanced on client tick

        Dome(double x, double y, double z, double r, int color, int dur, int style,
             boolean inv, boolean pulse, boolean glow, int scaleUp) {
            this.x = x; this.y = y; this.z = z;
            this.radius = r; this.color = color;
            this.totalTicks = dur; this.ticksLeft = dur;
            this.style = style; this.inverted = inv;
            this.pulse = pulse; this.edgeGlow = glow;
            this.scaleUpTicks = scaleUp; this.age = 0;
        }
    }

    /**
     * Arguments are not checked; a duration of 1 or less lasts at most until the end of the next
     * client tick.
     */
    public static void spawnDome(double x, double y, double z, double radius,
                                 int color, int duration, int style, boolean inverted,
                                 boolean pulse, boolean edgeGlow, int scaleUpTicks) {
        DOMES.add(new Dome(x, y, z, radius, color, duration, style,
                inverted, pulse, edgeGlow, scaleUpTicks));
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts, so each dome ages by exactly one per client tick rather than
        // twice.
        if (event.phase != TickEvent.Phase.END) return;
        Iterator<Dome> it = DOMES.iterator();
        while (it.hasNext()) {
            Dome d = it.next();
            d.age++;
            d.ticksLeft--;
            // Removal goes through the iterator so the list can shrink while it is being walked
            // without a ConcurrentModificationException.
            if (d.ticksLeft <= 0) it.remove();
        }
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Drawing happens once per frame, at this single stage after translucent blocks; every
        // other stage returns at once.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        if (DOMES.isEmpty()) return;
        Minecraft mc = Minecraft.m_91087_();
        // Nothing is drawn while this client field is null.
        if (mc.f_91073_ == null) return;

        Camera camera  = event.getCamera();
        Vec3 camPos    = camera.m_90583_();
        PoseStack pose = event.getPoseStack();
        float partialTicks = event.getPartialTick();

        for (Dome dome : DOMES) {
            renderDome(dome, pose, camPos, partialTicks);
        }
    }

    private static void renderDome(Dome dome, PoseStack pose, Vec3 camPos, float partialTicks) {
        // ── Scale-up animation ──────────────────────────────────────────────
        double currentRadius = dome.radius;
        // The radius grows linearly over scaleUpTicks and is smoothed between ticks by
        // partialTicks; e.g. radius 8, scaleUpTicks 10, age 4 and partialTicks 0.5 give progress
        // 0.45 and a radius of 3.6. A scaleUpTicks of 0 or less shows the full radius at once.
        if (dome.scaleUpTicks > 0 && dome.age < dome.scaleUpTicks) {
            float progress = (dome.age + partialTicks) / dome.scaleUpTicks;
            currentRadius = dome.radius * Math.min(1f, progress);
        }
        // Skips near-zero spheres, as on a scale-up frame where age and partialTicks are both 0.
        if (currentRadius <= 0.01) return;

        // ── Fade out ────────────────────────────────────────────────────────
        float baseAlpha = ((dome.color >> 24) & 0xFF) / 255.0f;
        // The mask after the shift keeps the alpha byte positive even when a set top bit makes the
        // int negative; e.g. 0x80FF0000 gives 128/255 ≈ 0.5. A zero alpha byte, as in plain
        // 0xFF0000 red, falls back to 0.4 rather than an invisible dome.
        if (baseAlpha <= 0.0f) baseAlpha = 0.4f;

        float fadeOut = 1.0f;
        // Linear fade over the final 20 ticks: ticksLeft 10 gives 0.5, and at 20 or more the dome
        // keeps full alpha.
        if (dome.ticksLeft < 20) fadeOut = dome.ticksLeft / 20.0f;

        // ── Pulse ───────────────────────────────────────────────────────────
        float pulseMod = 1.0f;
        if (dome.pulse) {
            // t advances by 1 every 20 ticks, so sin(t·π) completes a cycle every 40 ticks and
            // pulseMod swings between 0.4 and 1.0; at age 10 with no partial tick, t is 0.5 and
            // pulseMod is 1.0.
            float t = (dome.age + partialTicks) / 20.0f;
            pulseMod = 0.7f + 0.3f * (float) Math.sin(t * Math.PI);
        }

        // The three factors multiply; e.g. base 0.5, fadeOut 0.5 and pulseMod 1.0 give 0.25.
        float finalAlpha = baseAlpha * fadeOut * pulseMod;
        float r = ((dome.color >> 16) & 0xFF) / 255.0f;
        float g = ((dome.color >>  8) & 0xFF) / 255.0f;
        float b = ( dome.color        & 0xFF) / 255.0f;

        // The offset below is the dome centre minus the camera position, so vertices can be built
        // around the origin; a dome at x 100 with the camera at x 90 lands 10 blocks along x. This
        // call is paired with the one at the end of the method, and the pair must stay together.
        pose.m_85836_();
        pose.m_85837_(
                dome.x - camPos.f_82479_,
                dome.y - camPos.f_82480_,
                dome.z - camPos.f_82481_
        );

        // Blending lets alpha show through, culling is off so faces turned away from the camera
        // are still drawn, and depth writes are off so the translucent dome does not hide what is
        // drawn behind it later; all three are reset after drawing.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);

        // style 0 = solid, 1 = wireframe, 2 = both
        if (dome.style == 0
                || dome.style == 2) {
            // The solid pass runs first, so for style 2 the grid lines are drawn after the sphere.
            renderSolidSphere(pose, currentRadius, r, g, b, finalAlpha,
                    dome.inverted, dome.edgeGlow, camPos, dome);
        }

        if (dome.style == 1
                || dome.style == 2) {
            // Lines get 1.5 times the surface alpha, capped at 1, so the grid stands out; 0.4
            // becomes 0.6 and 0.8 becomes 1.0.
            renderWireframe(pose, currentRadius, r, g, b, Math.min(1f, finalAlpha * 1.5f));
        }

        // Restores the state in reverse order; a style outside 0 to 2 reaches this point having
        // drawn nothing.
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        pose.m_85849_();
    }

    /**
     * Full-sphere solid render with optional Fresnel edge glow.
     *
     * @param edgeGlow  if true, per-vertex alpha follows a Fresnel-like rim term
     */
    private static void renderSolidSphere(PoseStack pose, double radius,
                                          float r, float g, float b, float a,
                                          boolean inverted, boolean edgeGlow,
                                          Vec3 camPos, Dome dome) {
        // The matrix is read after renderDome applied its offset, so it already holds the dome's
        // position relative to the camera.
        Matrix4f matrix = pose.m_85850_().m_252922_();
        RenderSystem.setShader(GameRenderer::m_172811_);

        Tesselator tess   = Tesselator.m_85913_();
        BufferBuilder buf = tess.m_85915_();
        // Each inner loop pass adds four vertices, which make one QUADS primitive.
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        // Camera position relative to the dome centre (for Fresnel)
        double camLocalX = camPos.f_82479_ - dome.x;
        // fresnel works in the dome's local space, where vertex positions are offsets from the
        // centre, so the camera is moved into that space too.
        double camLocalY = camPos.f_82480_ - dome.y;
        double camLocalZ = camPos.f_82481_ - dome.z;

        // theta runs from 0 at the +y pole to π at the −y pole and phi goes fully around; e.g. lat
        // 0 spans theta 0 to π/24, the band touching the top pole.
        for (int lat = 0; lat < LATITUDE_SEGMENTS; lat++) {
            double theta1 = Math.PI * lat / LATITUDE_SEGMENTS;
            double theta2 = Math.PI * (lat + 1) / LATITUDE_SEGMENTS;

            for (int lon = 0; lon < LONGITUDE_SEGMENTS; lon++) {
                // Corners follow (theta1,phi1), (theta2,phi1), (theta2,phi2), (theta1,phi2) around
                // each quad's edge; in the top and bottom bands two corners meet at the pole,
                // giving a triangle-shaped quad.
                double phi1 = 2 * Math.PI * lon / LONGITUDE_SEGMENTS;
                double phi2 = 2 * Math.PI * (lon + 1) / LONGITUDE_SEGMENTS;

                // Four corners of the quad
                double x1 = radius * Math.sin(theta1) * Math.cos(phi1);
                double y1 = radius * Math.cos(theta1);
                double z1 = radius * Math.sin(theta1) * Math.sin(phi1);

                double x2 = radius * Math.sin(theta2) * Math.cos(phi1);
                double y2 = radius * Math.cos(theta2);
                double z2 = radius * Math.sin(theta2) * Math.sin(phi1);

                double x3 = radius * Math.sin(theta2) * Math.cos(phi2);
                double y3 = radius * Math.cos(theta2);
                double z3 = radius * Math.sin(theta2) * Math.sin(phi2);

                double x4 = radius * Math.sin(theta1) * Math.cos(phi2);
                double y4 = radius * Math.cos(theta1);
                double z4 = radius * Math.sin(theta1) * Math.sin(phi2);

                // Per-vertex alpha with Fresnel term when edgeGlow is set
                float a1 = a, a2 = a, a3 = a, a4 = a;
                // With edgeGlow off, all four corners share the single alpha a; with it on, each
                // corner is scaled by its own fresnel factor.
                if (edgeGlow) {
                    a1 = a * fresnel(x1, y1, z1, camLocalX, camLocalY, camLocalZ);
                    a2 = a * fresnel(x2, y2, z2, camLocalX, camLocalY, camLocalZ);
                    a3 = a * fresnel(x3, y3, z3, camLocalX, camLocalY, camLocalZ);
                    a4 = a * fresnel(x4, y4, z4, camLocalX, camLocalY, camLocalZ);
                }

                // Inverted emits corners in the order 1, 4, 3, 2, the reverse of 1, 2, 3, 4, which
                // flips which side is the front face.
                if (inverted) {
                    // Reverse winding for inner face
                    buf.m_252986_(matrix, (float)x1, (float)y1, (float)z1).m_85950_(r, g, b, a1).m_5752_();
                    buf.m_252986_(matrix, (float)x4, (float)y4, (float)z4).m_85950_(r, g, b, a4).m_5752_();
                    buf.m_252986_(matrix, (float)x3, (float)y3, (float)z3).m_85950_(r, g, b, a3).m_5752_();
                    buf.m_252986_(matrix, (float)x2, (float)y2, (float)z2).m_85950_(r, g, b, a2).m_5752_();
                } else {
                    buf.m_252986_(matrix, (float)x1, (float)y1, (float)z1).m_85950_(r, g, b, a1).m_5752_();
                    buf.m_252986_(matrix, (float)x2, (float)y2, (float)z2).m_85950_(r, g, b, a2).m_5752_();
                    buf.m_252986_(matrix, (float)x3, (float)y3, (float)z3).m_85950_(r, g, b, a3).m_5752_();
                    buf.m_252986_(matrix, (float)x4, (float)y4, (float)z4).m_85950_(r, g, b, a4).m_5752_();
                }
            }
        }
        tess.m_85914_();
    }

    /**
     * Fresnel-like term: dot of the surface normal (outward from dome centre)
     * with the view direction, inverted so edges (grazing angles) are brighter.
     * Returns 0.3–1.0, or 0 for degenerate vectors.
     */
    private static float fresnel(double nx, double ny, double nz,
                                 double camX, double camY, double camZ) {
        // Surface normal = normalised position relative to dome centre
        double len = Math.sqrt(nx * nx + ny * ny + nz * nz);
        // A vertex at the centre, as with a near-zero radius, has no normal direction, so the
        // factor is 0 and that corner becomes fully transparent.
        if (len < 1e-4) return 0f;
        double nxn = nx / len, nyn = ny / len, nzn = nz / len;

        // View direction = normalised vector from surface point to camera
        double vx = camX - nx, vy = camY - ny, vz = camZ - nz;
        double vlen = Math.sqrt(vx * vx + vy * vy + vz * vz);
        // A camera sitting exactly on the vertex also yields 0.
        if (vlen < 1e-4) return 0f;
        // abs makes the result the same from inside and outside the dome. With the camera far out
        // along +x, the vertex at (r,0,0) faces it, so dot ≈ 1 and the result is 0.3, while the
        // vertex at (0,r,0) is seen edge-on, so dot ≈ 0 and the result is 1.0.
        vx /= vlen; vy /= vlen; vz /= vlen;

        // dot ≈ 1 when viewing face-on; ≈ 0 at grazing (edge)
        double dot = Math.abs(nxn * vx + nyn * vy + nzn * vz);
        // Invert: edge = high alpha, face = dimmer
        float edge = (float)(1.0 - dot);
        // Range [0.3, 1.0] so the dome is always somewhat visible
        return 0.3f + 0.7f * edge * edge; // squared for sharper rim
    }

    /**
     * Wireframe grid of latitude and longitude lines.
     */
    private static void renderWireframe(PoseStack pose, double radius,
                                        float r, float g, float b, float a) {
        Matrix4f matrix = pose.m_85850_().m_252922_();
        RenderSystem.setShader(GameRenderer::m_172811_);

        Tesselator tess   = Tesselator.m_85913_();
        BufferBuilder buf = tess.m_85915_();
        // DEBUG_LINES takes vertices in pairs, each pair forming one separate segment, which is
        // why every segment below adds two vertices.
        buf.m_166779_(VertexFormat.Mode.DEBUG_LINES, DefaultVertexFormat.f_85815_);

        // Latitude lines
        for (int lat = 1; lat < LATITUDE_SEGMENTS; lat++) {
            double theta = Math.PI * lat / LATITUDE_SEGMENTS;
            double y     = radius * Math.cos(theta);
            double ringR = radius * Math.sin(theta);
            for (int lon = 0; lon < LONGITUDE_SEGMENTS; lon++) {
                double p1 = 2 * Math.PI * lon / LONGITUDE_SEGMENTS;
                double p2 = 2 * Math.PI * (lon + 1) / LONGITUDE_SEGMENTS;
                double x1 = ringR * Math.cos(p1), z1 = ringR * Math.sin(p1);
                double x2 = ringR * Math.cos(p2), z2 = ringR * Math.sin(p2);
                buf.m_252986_(matrix, (float)x1, (float)y, (float)z1).m_85950_(r, g, b, a).m_5752_();
                buf.m_252986_(matrix, (float)x2, (float)y, (float)z2).m_85950_(r, g, b, a).m_5752_();
            }
        }

        // Longitude lines
        for (int lon = 0; lon < LONGITUDE_SEGMENTS; lon++) {
            // 32 meridians from pole to pole, each in 24 segments, meeting the same grid points as
            // the solid pass.
            double phi    = 2 * Math.PI * lon / LONGITUDE_SEGMENTS;
            double cosPhi = Math.cos(phi);
            double sinPhi = Math.sin(phi);
            for (int lat = 0; lat < LATITUDE_SEGMENTS; lat++) {
                double t1 = Math.PI * lat / LATITUDE_SEGMENTS;
                double t2 = Math.PI * (lat + 1) / LATITUDE_SEGMENTS;
                double x1 = radius * Math.sin(t1) * cosPhi;
                double y1 = radius * Math.cos(t1);
                double z1 = radius * Math.sin(t1) * sinPhi;
                double x2 = radius * Math.sin(t2) * cosPhi;
                double y2 = radius * Math.cos(t2);
                double z2 = radius * Math.sin(t2) * sinPhi;
                buf.m_252986_(matrix, (float)x1, (float)y1, (float)z1).m_85950_(r, g, b, a).m_5752_();
                buf.m_252986_(matrix, (float)x2, (float)y2, (float)z2).m_85950_(r, g, b, a).m_5752_();
            }
        }
        tess.m_85914_();
    }
}
