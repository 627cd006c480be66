/*
 * Holds the client-side state of six timed screen effects plus a cinematic-bar toggle, and draws
 * them over the HUD. Each start method stores its values and sets a tick counter and a total to
 * the same duration. onClientTick lowers every counter once per tick, and onRenderGui fades each
 * effect by counter over total while the counter is positive. A new start overwrites a running
 * effect of the same kind.
 */
package msi.lotto.usefullcommands;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Quaternionf;

@Mod.EventBusSubscriber(modid = "usefull_commands", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ScreenEffectsHandler {

    /**
     * The counter-to-total ratio runs from 1 down toward 0 and drives each fade; a total of 0
     * keeps the effect from drawing.
     */
    private static int flashColor = 0xFFFFFFFF;
    private static int flashTicks = 0;
    private static int flashTotal = 0;

    private static int vignetteColor = 0xFF000000;
    private static float vignetteIntensity = 0f;
    private static int vignetteTicks = 0;
    private static int vignetteTotal = 0;

    private static boolean cinematicBars = false;

    private static String popupText = "";
    private static int popupColor = 0xFFFFFFFF;
    private static int popupTicks = 0;
    private static int popupTotal = 0;
    private static float popupScale = 2f;

    private static String timerLabel = "";
    private static int timerColor = 0xFFFFFFFF;
    private static int timerTicks = 0;
    private static int timerTotal = 0;

    /**
     * Only the low 24 bits of skyTintColor are used; its alpha comes from skyTintIntensity.
     */
    private static int skyTintColor = 0;
    private static float skyTintIntensity = 0f;
    private static int skyTintTicks = 0;
    private static int skyTintTotal = 0;

    private static int blackScreenTicks = 0;

    public static void startFlash(int color, int duration) {
        flashColor = color;
        flashTicks = duration;
        flashTotal = duration;
    }

    public static void startVignette(int color, float intensity, int duration) {
        vignetteColor = color;
        vignetteIntensity = intensity;
        vignetteTicks = duration;
        vignetteTotal = duration;
    }

    public static void setCinematicBars(boolean enabled) {
        cinematicBars = enabled;
    }

    public static void startPopup(String text, int color, int duration, float scale) {
        popupText = text;
        popupColor = color;
        popupTicks = duration;
        popupTotal = duration;
        popupScale = scale;
    }

    public static void startTimer(String label, int duration, int color) {
        timerLabel = label;
        timerTicks = duration;
        timerTotal = duration;
        timerColor = color;
    }

    public static void startSkyTint(int color, float intensity, int duration) {
        skyTintColor = color;
        skyTintIntensity = intensity;
        skyTintTicks = duration;
        skyTintTotal = duration;
    }

    public static void startBlackScreen(int duration) {
        blackScreenTicks = duration;
    }

    public static void playSound(String soundId, float volume, float pitch, double x, double y, double z) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        try {
            // An id with no colon gets the minecraft namespace; a malformed id throws, and the
            // catch below drops it, so nothing plays.
            ResourceLocation rl = soundId.contains(":")
                    ? new ResourceLocation(soundId)
                    : new ResourceLocation("minecraft", soundId);
            SoundEvent ev = BuiltInRegistries.f_256894_.m_7745_(rl);
            if (ev == null) return;
            mc.m_91106_().m_120367_(new SimpleSoundInstance(
                    ev, SoundSource.MASTER, volume, pitch,
                    mc.f_91073_.m_213780_(), x, y, z));
        } catch (Exception ignored) {}
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Counting only in the END phase takes one tick off each counter per client tick, so a
        // duration of 20 lasts about one second.
        if (event.phase != TickEvent.Phase.END) return;
        if (flashTicks > 0) flashTicks--;
        if (vignetteTicks > 0) vignetteTicks--;
        if (popupTicks > 0) popupTicks--;
        if (timerTicks > 0) timerTicks--;
        if (skyTintTicks > 0) skyTintTicks--;
        if (blackScreenTicks > 0) blackScreenTicks--;
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        GuiGraphics gui = event.getGuiGraphics();
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();
        // Blending stays on for the whole pass so the translucent fills mix with the scene.
        RenderSystem.enableBlend();

        if (skyTintTicks > 0 && skyTintTotal > 0) {
            float fade = (float) skyTintTicks / skyTintTotal;
            // With intensity 0.8 and 10 of 20 ticks left, strength is 0.4 and the fill alpha is
            // 102.
            float strength = skyTintIntensity * fade;
            int baseColor = skyTintColor & 0x00FFFFFF;
            int alphaInt = ((int)(255 * strength)) & 0xFF;
            gui.m_280509_(0, 0, w, h, (alphaInt << 24) | baseColor);
        }

        if (flashTicks > 0 && flashTotal > 0) {
            float a = (float) flashTicks / flashTotal;
            int base = flashColor & 0x00FFFFFF;
            // The flash fades from the color's own alpha: with 0xFF and half the ticks left, alpha
            // is 127, and a color with alpha 0 shows nothing.
            int ai = ((int)((flashColor >> 24 & 0xFF) * a)) & 0xFF;
            gui.m_280509_(0, 0, w, h, (ai << 24) | base);
        }

        if (vignetteTicks > 0 && vignetteTotal > 0) {
            float fade = (float) vignetteTicks / vignetteTotal;
            float strength = vignetteIntensity * fade;
            int base = vignetteColor & 0x00FFFFFF;
            // Alpha is the color's alpha times intensity times fade, set only at the outer edge;
            // the inner end has alpha 0, so each strip blends to clear.
            int ai = ((int)((vignetteColor >> 24 & 0xFF) * strength)) & 0xFF;
            int edge = (ai << 24) | base;
            int center = base;
            // Each strip is a third of the shorter side, e.g. 160 on a 960 by 480 screen.
            int t = Math.min(w, h) / 3;
            gui.m_280024_(0, 0, w, t, edge, center);
            gui.m_280024_(0, h - t, w, h, center, edge);
            // m_280024_ runs top to bottom, so the side strips are drawn turned a quarter: local
            // (x, y) lands on screen at (y, -x), and each strip fades from its edge inward.
            PoseStack side = gui.m_280168_();
            side.m_85836_();
            side.m_252781_(new Quaternionf().rotationZ((float) -Math.PI / 2));
            // After the rotation, local x from -h to 0 and y from 0 to t cover screen x 0 to t at
            // full height, the left strip; the next call gives the right strip.
            gui.m_280024_(-h, 0, 0, t, edge, center);
            gui.m_280024_(-h, w - t, 0, w, center, edge);
            side.m_85849_();
        }

        if (cinematicBars) {
            // Each bar is an eighth of the height, e.g. 60 of 480, and both stay while the toggle
            // is on.
            int bh = h / 8;
            gui.m_280509_(0, 0, w, bh, 0xFF000000);
            gui.m_280509_(0, h - bh, w, h, 0xFF000000);
        }

        if (popupTicks > 0 && popupTotal > 0 && !popupText.isEmpty()) {
            float fade = (float) popupTicks / popupTotal;
            // Fully opaque for the first half, then fading linearly: at fade 0.25 alpha is 127;
            // popupColor's own alpha is ignored.
            int ai = (int)(255 * Math.min(1f, fade * 2));
            int fc = (ai << 24) | (popupColor & 0x00FFFFFF);
            // Width is measured unscaled and the text starts at -tw/2 after translate and scale,
            // so it stays centred at any popupScale.
            int tw = mc.f_91062_.m_92895_(popupText);
            PoseStack ps = gui.m_280168_();
            ps.m_85836_();
            ps.m_85837_(w / 2.0, h / 3.0, 0);
            ps.m_85841_(popupScale, popupScale, 1f);
            gui.m_280056_(mc.f_91062_, popupText, -tw / 2, 0, fc, true);
            ps.m_85849_();
        }

        if (timerTicks > 0 && timerTotal > 0) {
            // Rounds up to whole seconds of 20 ticks: 21 ticks shows 2s, while 20 ticks and 1 tick
            // both show 1s.
            int seconds = (timerTicks + 19) / 20;
            String text = timerLabel.isEmpty() ? seconds + "s" : timerLabel + " " + seconds + "s";
            int tw = mc.f_91062_.m_92895_(text);
            int x = w - tw - 8;
            int y = 8;
            gui.m_280509_(x - 4, y - 2, x + tw + 4, y + 12, 0x88000000);
            gui.m_280056_(mc.f_91062_, text, x, y, timerColor, true);
        }

        // Drawn last, so the black screen covers every other effect while it runs.
        if (blackScreenTicks > 0) {
            gui.m_280509_(0, 0, w, h, 0xFF000000);
        }

        RenderSystem.disableBlend();
    }
}
