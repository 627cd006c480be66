/*
 * Shakes the client camera. start records a shake, and onCameraSetup adds random yaw, pitch and
 * roll offsets scaled by the fraction of time left. onClientTick counts the shake down and clears
 * it at the end.
 */
package msi.lotto.usefullcommands;

import java.util.Random;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "usefull_commands", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ScreenShakeHandler {
    private static float intensity = 0f;
    private static int ticksLeft = 0;
    private static int totalTicks = 0;
    private static final Random RNG = new Random();

    public static void start(float strength, int duration) {
        // Overlapping shakes merge: the stronger intensity wins, and the timer restarts only for a
        // longer duration, e.g. 5 ticks during a shake with 10 left changes no timing.
        if (strength > intensity) intensity = strength;
        if (duration > ticksLeft) {
            ticksLeft = duration;
            totalTicks = duration;
        }
    }

    @SubscribeEvent
    public static void onCameraSetup(ViewportEvent.ComputeCameraAngles event) {
        if (ticksLeft <= 0) return;
        float falloff = (float) ticksLeft / Math.max(1, totalTicks);
        float current = intensity * falloff;
        // Each of yaw and pitch moves by up to plus or minus 2.5 times current, and roll by up to
        // plus or minus 1 times current.
        event.setYaw(event.getYaw() + (RNG.nextFloat() - 0.5f) * current * 5f);
        event.setPitch(event.getPitch() + (RNG.nextFloat() - 0.5f) * current * 5f);
        event.setRoll(event.getRoll() + (RNG.nextFloat() - 0.5f) * current * 2f);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (ticksLeft > 0) {
            ticksLeft--;
            if (ticksLeft <= 0) { intensity = 0f; totalTicks = 0; }
        }
    }
}
