package msi.lotto.usefullcommands;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.Fill;
import net.minecraft.client.gui.GuiGraphics.Gradient;
import net.minecraft.client.gui.GuiGraphics.Text;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl.Teleport;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The screen, camera and sound commands: each sends its packet to the player's client, whose
 * handlers draw on the GUI of the next frame, move the camera or play the sound. The client's
 * effect state is static, so each test runs its effects out before it ends.
 */
class ScreenCameraTest extends GameTestBase {
    private static final float D = 1e-4f;

    /** Runs out whatever a failed test left on the client, so it cannot reach the next one. */
    @AfterEach
    void runEffectsOut() {
        UsefullCommandsAPI.setCinematicBars(player(), false);
        tick(25);
    }

    private static GuiGraphics gui() { return MC.gui; }

    private static Fill fill(int x1, int y1, int x2, int y2, int argb) {
        return new Fill(x1, y1, x2, y2, argb, 0, 0, 1, 1);
    }

    private static void assertScreenClear() {
        assertEquals(List.of(), gui().fills);
        assertEquals(List.of(), gui().gradients);
        assertEquals(List.of(), gui().strings);
    }

    private static void assertCamera(float yaw, float pitch, float roll) {
        Camera c = MC.camera();
        assertEquals(yaw, c.m_90590_(), D);
        assertEquals(pitch, c.m_90589_(), D);
        assertEquals(roll, c.getRoll(), D);
    }

    /** Yaw and pitch within ±2.5 x current of the base, roll within ±1 x current; true when any moved. */
    private static boolean shakenWithin(float current) {
        Camera c = MC.camera();
        assertTrue(Math.abs(c.m_90590_()) <= 2.5f * current + D, "yaw " + c.m_90590_());
        assertTrue(Math.abs(c.m_90589_()) <= 2.5f * current + D, "pitch " + c.m_90589_());
        assertTrue(Math.abs(c.getRoll()) <= current + D, "roll " + c.getRoll());
        return c.m_90590_() != 0 || c.m_90589_() != 0 || c.getRoll() != 0;
    }

    @Test
    void screenshakeJittersTheCameraWithinItsFallingBoundsUntilItEnds() {
        assertEquals(1, run("/screenshake @s 2 20"));
        tick(10);
        boolean moved = false;
        // Intensity 2 with 10 of 20 ticks left: current 1, so yaw and pitch within ±2.5.
        for (int left = 10; left > 0; left--) {
            moved |= shakenWithin(2f * left / 20);
            tick(1);
        }
        assertTrue(moved);
        assertCamera(0, 0, 0);
    }

    @Test
    void screenflashFillsTheScreenWithTheColourFadingItsAlpha() {
        assertEquals(1, run("/screenflash @s 0x80FFFFFF 20"));
        tick(10);
        // Halfway: the colour's own alpha 0x80 halved is 64.
        assertEquals(List.of(fill(0, 0, 960, 540, 0x40FFFFFF)), gui().fills);
        tick(9);
        assertEquals(List.of(fill(0, 0, 960, 540, 0x06FFFFFF)), gui().fills);
        tick(1);
        assertScreenClear();
        // Six digits after 0x are opaque, as after #: alpha 255 halved at the halfway point.
        assertEquals(1, run("/screenflash @s 0xff0000 20"));
        tick(10);
        assertEquals(List.of(fill(0, 0, 960, 540, 0x7FFF0000)), gui().fills);
        tick(10);
    }

    @Test
    void vignetteDrawsFourGradientStripsAtTheEdges() {
        assertEquals(1, run("/vignette @s red 0.5 10"));
        tick(1);
        // 9 of 10 left: 255 x 0.5 x 0.9 = 114 at the edge, zero alpha inward; strips of 540 / 3.
        int edge = 114 << 24 | 0xFF5555;
        int centre = 0x00FF5555;
        List<Gradient> strips = gui().gradients;
        assertEquals(List.of(
                new Gradient(0, 0, 960, 180, edge, centre, 0, 0, 1, 1, 0, 0),
                new Gradient(0, 360, 960, 540, centre, edge, 0, 0, 1, 1, 0, 0)), strips.subList(0, 2));
        // The side strips are turned a quarter, local (x, y) landing on screen at (y, -x): each
        // spans the full height and fades from its edge inward, x 0 to 180 and 960 to 780.
        assertEquals(List.of(List.of(-540, 0, 0, 180, edge, centre), List.of(-540, 780, 0, 960, centre, edge)),
                strips.subList(2, 4).stream().map(g -> List.of(g.x1(), g.y1(), g.x2(), g.y2(), g.argbFrom(), g.argbTo())).toList());
        for (Gradient g : strips.subList(2, 4)) {
            assertArrayEquals(new float[] {0, 0, 0, 0, 1, -1}, new float[] {g.tx(), g.ty(), g.sx(), g.sy(), g.kx(), g.ky()}, D);
        }
        tick(9);
        assertScreenClear();
    }

    @Test
    void cinematicBarsStayOnUntilTurnedOff() {
        assertEquals(1, run("/cinematicbars @s true"));
        tick(1);
        List<Fill> bars = List.of(fill(0, 0, 960, 67, 0xFF000000), fill(0, 473, 960, 540, 0xFF000000));
        assertEquals(bars, gui().fills);
        tick(50);
        assertEquals(bars, gui().fills);
        assertEquals(1, run("/cinematicbars @s false"));
        tick(1);
        assertScreenClear();
    }

    @Test
    void popupCentresScaledTextAtAThirdOfTheHeightAndFadesInItsSecondHalf() {
        assertEquals(1, run("/popup @s gold 10 2 Hello there"));
        tick(1);
        // 11 characters are 66 px: shifted by 33, then translated to (480, 180) and scaled by 2.
        assertEquals(List.of(new Text(MC.f_91062_, "Hello there", -33, 0, 0xFFFFAA00, true, 480, 180, 2, 2)),
                gui().strings);
        tick(4);
        assertEquals(0xFFFFAA00, gui().strings.get(0).argb());
        tick(1);
        // 4 of 10 left: alpha 255 x 0.8 = 204.
        assertEquals(0xCCFFAA00, gui().strings.get(0).argb());
        tick(4);
        assertScreenClear();
    }

    @Test
    void timerShowsLabelAndSecondsRoundedUpTopRightOnItsBackdrop() {
        assertEquals(1, run("/timer @s Boss 22 red"));
        tick(1);
        // 21 ticks left show 2s; "Boss 2s" is 42 px wide, so x = 960 - 42 - 8.
        assertEquals(List.of(fill(906, 6, 956, 20, 0x88000000)), gui().fills);
        assertEquals(List.of(new Text(MC.f_91062_, "Boss 2s", 910, 8, 0xFFFF5555, true, 0, 0, 1, 1)), gui().strings);
        tick(1);
        assertEquals("Boss 1s", gui().strings.get(0).text());
        tick(19);
        assertEquals("Boss 1s", gui().strings.get(0).text());
        tick(1);
        assertScreenClear();
    }

    @Test
    void skytintFillsTheScreenFadingWithTime() {
        assertEquals(1, run("/skytint @s aqua 0.8 20"));
        tick(10);
        // Intensity 0.8 with 10 of 20 left: alpha 255 x 0.4 = 102.
        assertEquals(List.of(fill(0, 0, 960, 540, 102 << 24 | 0x55FFFF)), gui().fills);
        tick(10);
        assertScreenClear();
    }

    @Test
    void blackscreenStaysOpaqueOverEverythingUntilItsTicksRunOut() {
        assertEquals(1, run("/blackscreen @s 3"));
        tick(1);
        assertEquals(List.of(fill(0, 0, 960, 540, 0xFF000000)), gui().fills);
        tick(1);
        assertEquals(List.of(fill(0, 0, 960, 540, 0xFF000000)), gui().fills);
        tick(1);
        assertScreenClear();
    }

    @Test
    void freezecamHoldsCameraAndPlayerAtTheAnglesOfTheLockUntilItEnds() {
        MC.f_91074_.m_146922_(30);
        MC.f_91074_.m_146926_(10);
        assertEquals(1, run("/freezecam @s 5"));
        tick(1);
        MC.f_91074_.m_146922_(90);
        MC.f_91074_.m_146926_(-40);
        tick(3);
        assertCamera(30, 10, 0);
        assertEquals(30, MC.f_91074_.m_146908_(), D);
        assertEquals(10, MC.f_91074_.m_146909_(), D);
        tick(1);
        MC.f_91074_.m_146922_(90);
        tick(1);
        assertCamera(90, 10, 0);
    }

    @Test
    void forceviewTurnsClientAndServerPlayerAtOnce() {
        ServerPlayer p = player();
        assertEquals(1, run("/forceview @s 45 -20"));
        assertEquals(45, p.m_146908_(), D);
        assertEquals(-20, p.m_146909_(), D);
        assertEquals(List.of(new Teleport(0.5, 64, 0.5, 45, -20)), p.f_8906_.teleports);
        tick(1);
        assertEquals(45, MC.f_91074_.m_146908_(), D);
        assertEquals(-20, MC.f_91074_.m_146909_(), D);
        assertEquals(45, MC.f_91074_.f_19859_, D);
        assertEquals(-20, MC.f_91074_.f_19860_, D);
        assertCamera(45, -20, 0);
    }

    @Test
    void sfxPlaysTheSoundAtThePlayersPosition() {
        player().m_6034_(3.5, 70, -2.5);
        assertEquals(1, run("/sfx @s entity.player.levelup 0.5 1.5"));
        tick(1);
        assertEquals(1, MC.m_91106_().played.size());
        SimpleSoundInstance s = (SimpleSoundInstance) MC.m_91106_().played.get(0);
        assertSame(SoundEvents.PLAYER_LEVELUP, s.sound);
        assertEquals(SoundSource.MASTER, s.source);
        assertEquals(0.5f, s.volume, D);
        assertEquals(1.5f, s.pitch, D);
        assertEquals(3.5, s.x, D);
        assertEquals(70, s.y, D);
        assertEquals(-2.5, s.z, D);
    }

    @Test
    void apiCallsFromAnotherModReachTheClientAndDrawTheLayersInOrder() {
        ServerPlayer p = player();
        UsefullCommandsAPI.skyTint(p, 0xFF0000FF, 1f, 2);
        UsefullCommandsAPI.flashScreen(p, 0xFFFFFFFF, 2);
        UsefullCommandsAPI.vignette(p, 0xFF000000, 1f, 2);
        UsefullCommandsAPI.setCinematicBars(p, true);
        UsefullCommandsAPI.showPopup(p, "Hi", 0xFF00FF00, 2, 3f);
        UsefullCommandsAPI.showTimer(p, "", 21, 0xFFFFFFFF);
        UsefullCommandsAPI.blackScreen(p, 2);
        UsefullCommandsAPI.forceView(p, 90, 30);
        UsefullCommandsAPI.freezeCam(p, 2);
        UsefullCommandsAPI.shakeScreen(p, 1f, 2);
        UsefullCommandsAPI.playSfx(p, "minecraft:ui.button.click", 1f, 1f, 1, 2, 3);
        tick(1);
        // Sky tint, flash, bars, timer backdrop, black screen: the order later layers cover earlier ones.
        assertEquals(List.of(fill(0, 0, 960, 540, 0x7F0000FF), fill(0, 0, 960, 540, 0x7FFFFFFF),
                fill(0, 0, 960, 67, 0xFF000000), fill(0, 473, 960, 540, 0xFF000000),
                fill(936, 6, 956, 20, 0x88000000), fill(0, 0, 960, 540, 0xFF000000)), gui().fills);
        assertEquals(4, gui().gradients.size());
        // The popup's translate and scale do not leak into the timer drawn after it; an empty label shows seconds only.
        assertEquals(List.of(new Text(MC.f_91062_, "Hi", -6, 0, 0xFF00FF00, true, 480, 180, 3, 3),
                new Text(MC.f_91062_, "1s", 940, 8, 0xFFFFFFFF, true, 0, 0, 1, 1)), gui().strings);
        assertEquals(90, MC.f_91074_.m_146908_(), D);
        assertEquals(30, MC.f_91074_.m_146909_(), D);
        // The lock runs first, the shake (1 x 1/2 left) adds on top of it.
        Camera c = MC.camera();
        assertTrue(Math.abs(c.m_90590_() - 90) <= 1.25f + D && Math.abs(c.m_90589_() - 30) <= 1.25f + D);
        assertSame(SoundEvents.UI_BUTTON_CLICK, ((SimpleSoundInstance) MC.m_91106_().played.get(0)).sound);
        UsefullCommandsAPI.setCinematicBars(p, false);
        tick(21);
        assertScreenClear();
        assertCamera(90, 30, 0);
    }

    @Test
    void overlappingShakesKeepTheStrongerIntensityAndTheLongerDuration() {
        run("/screenshake @s 1 6");
        run("/screenshake @s 0 2");
        tick(5);
        // 1 of 6 left: a weaker, shorter shake neither stopped nor weakened the first.
        assertTrue(shakenWithin(1f / 6));
        tick(1);
        assertCamera(0, 0, 0);
        // Once ended, a new shake starts from its own intensity: 0 moves nothing.
        run("/screenshake @s 0 2");
        tick(1);
        assertCamera(0, 0, 0);
        tick(1);
    }

    @Test
    void unknownColoursAndOutOfRangeArgumentsSendNothing() {
        assertEquals(0, run("/screenflash @s nocolour 10"));
        assertEquals(0, run("/vignette @s nocolour 0.5 10"));
        assertEquals(0, run("/popup @s nocolour 10 2 Hi"));
        assertEquals(0, run("/timer @s Boss 10 nocolour"));
        assertEquals(0, run("/skytint @s nocolour 0.5 10"));
        assertEquals(List.of("Unknown color: nocolour. Try: black, dark_blue, dark_green, dark_aqua, dark_red, "
                + "dark_purple, gold, gray, dark_gray, blue, green, aqua, red, light_purple, yellow, white, orange, "
                + "pink, cyan, purple, grey, or hex like #FF8800", "Unknown color: nocolour", "Unknown color: nocolour",
                "Unknown color", "Unknown color"), failures());
        // Brigadier refuses values outside the declared ranges before the command runs.
        assertEquals(0, run("/screenshake @s 6 10"));
        assertEquals(0, run("/forceview @s 181 0"));
        assertEquals(0, player().m_146908_(), D);
        assertEquals(List.of(), PacketHandler.CHANNEL.delivered);
        tick(1);
        assertScreenClear();
        assertCamera(0, 0, 0);
    }

    @Test
    void sfxWithAnIdTheRegistryLacksOrAMalformedIdPlaysNothing() {
        assertEquals(1, run("/sfx @s entity.nothing.here 1 1"));
        assertEquals(1, run("/sfx @s \"Bad:Id\" 1 1"));
        assertEquals(1, run("/sfx @s \"minecraft:block.note_block.pling\" 1 1"));
        assertEquals(3, PacketHandler.CHANNEL.delivered.size());
        tick(1);
        assertEquals(1, MC.m_91106_().played.size());
        assertSame(SoundEvents.NOTE_BLOCK_PLING, ((SimpleSoundInstance) MC.m_91106_().played.get(0)).sound);
    }
}
