/*
 * Exercises the mod's entity effects (afterimages, clones, silhouettes and domes). Each test
 * issues a command or API call, advances the game with tick, and inspects the vertex batches that
 * BufferBuilder.DRAWN collected for a frame. frame isolates one tick's batches, and bounds and
 * assertColour turn a batch into comparable extents and colours. Dome events travel over
 * MinecraftForge.EVENT_BUS to OtherModListener, which appends formatted lines to the static EVENTS
 * list; the dome tests clear that list and then compare it. Effect state outlives a test, so
 * runOut ticks after each one.
 */
package msi.lotto.usefullcommands;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferBuilder.Draw;
import com.mojang.blaze3d.vertex.BufferBuilder.Vertex;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormat.Mode;

import net.minecraft.client.CameraType;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Positions drawn are relative to the camera at the player's eyes, (0.5, 65.53, 0.5). The zombie
 * box is 0.6 wide and 1.95 high; turned by 45 degrees it reaches D from its centre in x and z.
 */
class RenderDomeTest extends GameTestBase {
    /**
     * Half the diagonal of the 0.6 wide box: 0.3 times the square root of 2, about 0.4243.
     */
    static final double D = 0.3 * Math.sqrt(2);
    /**
     * Static and shared by all tests; the tests that read it clear it first.
     */
    static final List<String> EVENTS = new ArrayList<>();

    /** Another mod's listener of the dome events. */
    public static class OtherModListener {
        @SubscribeEvent
        public static void onEnter(DomeEnterEvent e) {
            // Locale.ROOT keeps the decimal point a dot, so a radius of 1.5 formats as 1.50 as the
            // expected strings need.
            EVENTS.add(String.format(Locale.ROOT, "enter %s %d %.2f", e.getType(), e.getDomeAge(), e.getRadius()));
        }

        @SubscribeEvent
        public static void onTick(DomeTickEvent e) {
            EVENTS.add(String.format(Locale.ROOT, "tick %s %d %.2f", e.getType(), e.getDomeAge(), e.getRadius()));
        }

        @SubscribeEvent
        public static void onExit(DomeExitEvent e) {
            EVENTS.add("exit " + e.getType() + " " + e.wasDomeExpired());
        }
    }

    static {
        // Registering the class subscribes its static methods once, when the test class loads and
        // before any test runs.
        MinecraftForge.EVENT_BUS.register(OtherModListener.class);
    }

    /** Runs out whatever a test left drawing, even one that failed. */
    @AfterEach
    void runOut() {
        // As an AfterEach step it runs even after a failed assertion; no tick count passed in
        // these tests exceeds 40.
        tick(40);
    }

    /** Runs one tick and gives the batches its frame drew; the entities' own batch comes first. */
    static List<Draw> frame() {
        // Cleared first so that only the batches from this one tick are returned.
        BufferBuilder.DRAWN.clear();
        tick(1);
        // A copy, so the next frame call clearing DRAWN leaves this list intact.
        return List.copyOf(BufferBuilder.DRAWN);
    }

    static void assertColour(List<Vertex> vs, int r, int g, int b, int a) {
        for (Vertex v : vs) assertEquals(List.of(r, g, b, a), List.of(v.r(), v.g(), v.b(), v.a()));
    }

    static int minAlpha(Draw d) {
        // getAsInt throws on a batch without vertices, so an empty batch fails the test instead of
        // yielding a value.
        return d.vertices().stream().mapToInt(Vertex::a).min().getAsInt();
    }

    /** Min and max x, y and z of the batch. */
    static double[] bounds(Draw d) {
        // Each min starts at 1e9 and each max at -1e9 so the first vertex replaces both; the order
        // is xmin, xmax, ymin, ymax, zmin, zmax, and an empty batch returns these start values.
        double[] b = {1e9, -1e9, 1e9, -1e9, 1e9, -1e9};
        for (Vertex v : d.vertices()) {
            float[] p = {v.x(), v.y(), v.z()};
            for (int i = 0; i < 3; i++) {
                b[2 * i] = Math.min(b[2 * i], p[i]);
                b[2 * i + 1] = Math.max(b[2 * i + 1], p[i]);
            }
        }
        return b;
    }

    @Test
    void afterimageDrawsTintedGhostsAtTheirSnapshotFadingWithAge() {
        zombie.m_146922_(45);
        assertEquals(1, run("/afterimage " + zombie.m_20149_() + " 7 red 3 4"));
        tick(3); // snapshots on ticks 3 and 6
        zombie.m_146922_(0);
        zombie.m_6034_(3.5, 64, 5.5);
        // Alpha falls linearly with age: 255 times (1 - 2/4) is 127.5, truncated to 127.
        assertColour(frame().get(1).vertices(), 255, 85, 85, 127); // age 2 of 4
        Draw ghost = frame().get(1);
        assertColour(ghost.vertices(), 255, 85, 85, 63); // age 3 of 4, still where it was taken
        // y runs from 64 - 65.53 = -1.53 to 64 + 1.95 - 65.53 = 0.42; x and z keep the ±D reach
        // the box had when the snapshot was taken, around the zombie's old place.
        assertArrayEquals(new double[] {-D, D, -1.53, 0.42, 5 - D, 5 + D}, bounds(ghost), 1e-4);
        assertEquals(List.of(0f, 0f, 0f, 0f), List.of(zombie.m_146908_(), zombie.f_20883_, zombie.f_20884_, zombie.f_20885_));
        ghost = frame().get(1); // the first gone at age 4, the second new where the zombie is now
        // Age 1 of 4: 255 times 0.75 is 191.25, giving 191.
        assertColour(ghost.vertices(), 255, 85, 85, 191);
        // The zombie now stands at 3.5, 5.5, which is 3 and 5 from the camera, with the unturned
        // half width 0.3.
        assertArrayEquals(new double[] {2.7, 3.3, -1.53, 0.42, 4.7, 5.3}, bounds(ghost), 1e-4);
        tick(3);
        // Only the entities' own batch remains once both ghosts have aged out.
        assertEquals(1, frame().size());
    }

    @Test
    void afterimageKeepsTwentyGhostsShiftsTheMirroredPlayerAndRefusesUnknownColour() {
        assertEquals(0, run("/afterimage @s 5 mauve"));
        assertEquals(List.of("Unknown color"), failures());
        assertTrue(PacketHandler.CHANNEL.delivered.isEmpty());

        UsefullCommandsAPI.afterimage(zombie, 0xFF00FF00, 1, 25, 24);
        tick(23);
        // Each ghost is a box of 24 vertices, so 480 is 20 ghosts; the three oldest of the 23
        // snapshots were dropped.
        assertEquals(480, frame().get(1).vertices().size()); // 20 of 23 snapshots
        tick(25);

        MC.f_91066_.m_92157_(CameraType.THIRD_PERSON_FRONT);
        MC.f_91074_.f_20883_ = 45;
        try {
            UsefullCommandsAPI.afterimage(player(), 5); // white, every 4 ticks, 20 ticks each
            tick(3);
            Draw ghost = frame().get(1);
            // Age 1 of 20: 255 times 19/20 is 242.25, giving 242.
            assertColour(ghost.vertices(), 255, 255, 255, 242);
            double s = 0.4 * Math.sqrt(0.5); // 0.4 along the body yaw
            // The shift is +s in x and -s in z; the top at 0.27 puts the box 1.8 above the feet at
            // 64.
            assertArrayEquals(new double[] {s - D, s + D, -1.53, 0.27, -s - D, -s + D}, bounds(ghost), 1e-4);
        } finally {
            // Restored in finally so that later tests start in first person with body yaw 0, even
            // when an assertion above failed.
            MC.f_91066_.m_92157_(CameraType.FIRST_PERSON);
            MC.f_91074_.f_20883_ = 0;
        }
    }

    @Test
    void cloneDrawsTintedCopyAtItsPlaceWithTheSourcesAnglesOfThatMoment() {
        zombie.m_146922_(45);
        tick(1);
        // Integer x and z land on block centres, so 3 64 8 becomes 3.5, 64, 8.5, which is 3 and 8
        // from the camera.
        assertEquals(1, run("/clone " + zombie.m_20149_() + " 3 64 8 20 red"));
        zombie.m_146922_(0);
        zombie.m_6034_(-2.5, 64, 5.5);
        tick(1);
        Draw clone = frame().get(1);
        assertColour(clone.vertices(), 255, 85, 85, 229); // 18 of 20 ticks left
        // The clone keeps the ±D reach from the 45 set before it was made, not the 0 set after.
        assertArrayEquals(new double[] {3 - D, 3 + D, -1.53, 0.42, 8 - D, 8 + D}, bounds(clone), 1e-4);
        assertEquals(List.of(0f, 0f, 0f, 0f), List.of(zombie.m_146908_(), zombie.f_20883_, zombie.f_20884_, zombie.f_20885_));
        assertColour(frame().get(1).vertices(), 255, 85, 85, 216); // 17 of 20
        // Sixteen more ticks bring the clone to age 20, when it is no longer drawn.
        tick(16);
        assertEquals(1, frame().size());
    }

    @Test
    void cloneKeepsTenPerSourceAndRefusesWhatIsNotLiving() {
        ItemEntity item = new ItemEntity(level(), 0.5, 64, 3, new ItemStack(new Item(new Item.Properties())));
        level().m_7967_(item);
        assertEquals(0, run("/clone " + item.m_20149_() + " 0 64 0 5"));
        assertEquals(0, run("/clone @s 0 64 0 5 mauve"));
        // Both refusals are reported in command order, and neither sends a packet.
        assertEquals(List.of("Source must be a living entity", "Unknown color: mauve"), failures());
        assertTrue(PacketHandler.CHANNEL.delivered.isEmpty());

        for (int i = 0; i < 12; i++) UsefullCommandsAPI.spawnClone(zombie, new Vec3(i + 0.5, 64, 9), 0xFF0000FF, 5);
        Draw clones = frame().get(1);
        // 240 vertices are ten clones of 24 each.
        assertEquals(240, clones.vertices().size());
        // The oldest kept clone stands at x 2.5, which is 2 from the camera; less the half width
        // 0.3, that gives 1.7.
        assertEquals(1.7, bounds(clones)[0], 1e-4); // the two oldest went
        // One tick into a 5-tick life: 255 times 4/5 is 204.
        assertColour(clones.vertices(), 0, 0, 255, 204);
    }

    /** Draws the zombie through the dispatcher at its offset from the camera, as the level renderer does. */
    List<Vertex> drawZombie() {
        BufferBuilder.DRAWN.clear();
        Vec3 eye = MC.camera().m_90583_();
        MultiBufferSource.BufferSource buffers = MC.m_91269_().m_110104_();
        // The offsets are the zombie's position minus the camera's, as the level renderer passes
        // them.
        MC.m_91290_().m_114384_(zombie, zombie.m_20185_() - eye.f_82479_, zombie.m_20186_() - eye.f_82480_,
                zombie.m_20189_() - eye.f_82481_, zombie.f_20883_, 0, new PoseStack(), buffers, MC.m_91290_().m_114394_(zombie, 0));
        // Ending the batch flushes the buffered vertices into DRAWN, whose first entry is then
        // read.
        buffers.m_109911_();
        return BufferBuilder.DRAWN.get(0).vertices();
    }

    @Test
    void silhouetteDrawsTheEntityOnceInItsColourWhereItsPlainDrawStands() {
        List<Vertex> plain = drawZombie();
        assertEquals(2, run("/silhouette @e gold 2"));
        List<Draw> f = frame();
        // The silhouette adds no batch of its own: the frame holds only the entities' batch, with
        // one box of 24 vertices.
        assertEquals(1, f.size());
        assertEquals(24, f.get(0).vertices().size());
        List<Vertex> flat = drawZombie();
        assertEquals(24, flat.size());
        for (int i = 0; i < 24; i++) {
            Vertex a = plain.get(i), b = flat.get(i);
            // Only positions are compared; the colours are checked separately below.
            assertEquals(List.of(a.x(), a.y(), a.z()), List.of(b.x(), b.y(), b.z()));
        }
        assertColour(flat, 255, 170, 0, 255);
        assertColour(frame().get(0).vertices(), 255, 255, 255, 255); // over after two ticks
    }

    @Test
    void silhouetteCountsLivingTargetsOnlyAndDrawsAColourWithoutAlphaOpaque() {
        assertEquals(0, run("/silhouette @e mauve 5"));
        assertEquals(List.of("Unknown color: mauve"), failures());
        assertTrue(PacketHandler.CHANNEL.delivered.isEmpty());
        level().m_7967_(new ItemEntity(level(), 0.5, 64, 3, new ItemStack(new Item(new Item.Properties()))));
        // The item entity is not counted, so the count stays 2; a colour whose top byte is 0 is
        // drawn with alpha 255.
        assertEquals(2, run("/silhouette @e 0x0000ff00 2"));
        assertColour(frame().get(0).vertices().subList(0, 24), 0, 255, 0, 255);
        UsefullCommandsAPI.silhouette(zombie, 0x800000FF, 2);
        assertColour(frame().get(0).vertices().subList(0, 24), 0, 0, 255, 128);
    }

    @Test
    void wireDomeDrawsLinesOnlyGrowingToItsRadius() {
        assertEquals(1, run("/dome 0 64 10 2 red 25 wire"));
        List<Draw> f = frame();
        assertEquals(2, f.size());
        Draw wire = f.get(1);
        assertEquals(Mode.DEBUG_LINES, wire.mode());
        assertEquals(3008, wire.vertices().size());
        assertColour(wire.vertices(), 255, 85, 85, 255);
        // The batch records blend on and cull and depth writes off, while the global state after
        // the frame is back to blend off and cull and depth writes on.
        assertEquals(List.of(true, false, false), List.of(wire.blend(), wire.cull(), wire.depthMask()));
        assertEquals(List.of(false, true, true),
                List.of(RenderSystem.isBlendEnabled(), RenderSystem.isCullEnabled(), RenderSystem.isDepthMaskEnabled()));
        // age 1 of a 10-tick scale-up: radius 0.2
        assertArrayEquals(new double[] {-0.2, 0.2, -1.73, -1.33, 9.8, 10.2}, bounds(wire), 1e-4);
        // At age 11 the 10-tick scale-up is over: radius 2, so y spans -1.53 ± 2.
        tick(9);
        assertArrayEquals(new double[] {-2, 2, -3.53, 0.47, 8, 12}, bounds(frame().get(1)), 1e-4);
        tick(13);
        // The frame after 13 more ticks is at age 25, and a 25-tick dome no longer draws then.
        assertEquals(1, frame().size());
    }

    @Test
    void domeAlphaFollowsPulseFadeOutAndEdgeGlow() {
        assertEquals(1, run("/dome 0 64 10 2 0x00ff0000 40 both false true false 0"));
        tick(9);
        assertDomeAlphas(102, 153); // age 10: no alpha given gives 0x66, pulse at its top; the grid 1.5 times
        tick(9);
        // 102 times 0.7 is 71.4, and 153 times 0.7 is 107.1; both are truncated.
        assertDomeAlphas(71, 107); // age 20: pulse 0.7
        tick(9);
        // 102 times 0.4 times 0.5 is 20.4, and the grid's factor of 1.5 makes 30.6.
        assertDomeAlphas(20, 30); // age 30: pulse 0.4, 10 ticks left fade to half
        tick(10);

        Vec3 eye = MC.camera().m_90583_();
        UsefullCommandsAPI.spawnDome(level(), eye.m_82520_(0, 0, 10), 2, 0xFFFFFFFF, 30, 0, false, false, true, 0);
        Draw glow = frame().get(1);
        assertEquals(3072, glow.vertices().size());
        List<Integer> aslant = new ArrayList<>();
        // Collects the vertices at x 2 and y 0, on the rim straight beside the line of view.
        for (Vertex v : glow.vertices()) if (Math.abs(v.x() - 2) < 1e-3 && Math.abs(v.y()) < 1e-3) aslant.add(v.a());
        assertEquals(List.of(191, 191, 191, 191), aslant); // (2, 0, 10) seen aslant
        // Face-on alpha is 255 times 0.3 = 76.5, truncated to 76, the batch's lowest value.
        assertEquals(76, minAlpha(glow)); // (0, 0, 8) face-on: 0.3
    }

    /**
     * Expects the entities' batch first, then the solid shell as quads, then the wire grid as
     * lines.
     */
    static void assertDomeAlphas(int solid, int wire) {
        List<Draw> f = frame();
        assertEquals(List.of(Mode.QUADS, 3072, Mode.DEBUG_LINES, 3008),
                List.of(f.get(1).mode(), f.get(1).vertices().size(), f.get(2).mode(), f.get(2).vertices().size()));
        assertColour(f.get(1).vertices(), 255, 0, 0, solid);
        assertColour(f.get(2).vertices(), 255, 0, 0, wire);
    }

    @Test
    void domeEventsReachAnotherModsListenerInOrder() {
        EVENTS.clear();
        // The centre lands at z 5.5, where the zombie stands, so the zombie is inside from age 1.
        assertEquals(1, run("/dome 0 64 5 3 red 6 wire false false false 2 arena"));
        tick(2); // inside from the first tick, radius 1.5 then 3
        zombie.m_6034_(0.5, 64, 8.6);
        // At 8.6 the zombie is 3.1 from the centre, outside radius 3, so age 3 gives an exit and
        // no tick line.
        tick(1);
        zombie.m_6034_(0.5, 64, 8.5); // on the boundary counts as inside
        tick(3); // ages 4 and 5, then the end
        assertEquals(List.of("enter arena 1 1.50", "tick arena 1 1.50", "tick arena 2 3.00", "exit arena false",
                "enter arena 4 3.00", "tick arena 4 3.00", "tick arena 5 3.00", "exit arena true"), EVENTS);
    }

    @Test
    void domeShorthandDrawsAGlowingSolidGrowingDomeWithNoType() {
        EVENTS.clear();
        Vec3 centre = MC.camera().m_90583_().m_82520_(0, 0, 5);
        zombie.m_6034_(centre.f_82479_, centre.f_82480_, centre.f_82481_);
        UsefullCommandsAPI.spawnDome(level(), centre, 2, 0x00FF0000, 30);
        List<Draw> f = frame();
        assertEquals(List.of(Mode.QUADS, 3072), List.of(f.get(1).mode(), f.get(1).vertices().size()));
        assertEquals(2, f.size());
        // Centred on the camera and 5 ahead in z; at age 1 the radius is 2 times 1/10 = 0.2.
        assertArrayEquals(new double[] {-0.2, 0.2, -0.2, 0.2, 4.8, 5.2}, bounds(f.get(1)), 1e-4);
        assertEquals(30, minAlpha(f.get(1))); // 0x66 times 0.3 face-on
        assertEquals(List.of("enter  1 0.20", "tick  1 0.20"), EVENTS);
        tick(29);
        // Twenty-nine more ticks take the 30-tick dome to its end, whose exit reports expiry.
        assertEquals("exit  true", EVENTS.get(EVENTS.size() - 1));
    }
}
