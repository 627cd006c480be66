/*
 * Freezes or sets the local player's view on the client. lock saves the current yaw and pitch
 * along with a tick count. The END-phase tick handler counts that down and clears the lock at
 * zero. Until then the camera-angle event, at highest priority, writes the saved angles into both
 * the player and the event. forceView sets a new angle once without holding it.
 */
package msi.lotto.usefullcommands;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "usefull_commands", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class CameraHandler {

    private static int lockTicksLeft = 0;
    private static float lockedYaw = 0f;
    private static float lockedPitch = 0f;

    private static boolean hasLockedAngle = false;

    /**
     * Calling again restarts the countdown with the angles current at that moment. A duration of 0
     * or less sets hasLockedAngle, but onCameraSetup ignores it because lockTicksLeft isn't
     * positive.
     */
    public static void lock(int durationTicks) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        lockTicksLeft = durationTicks;
        lockedYaw = mc.f_91074_.m_146908_();
        lockedPitch = mc.f_91074_.m_146909_();
        hasLockedAngle = true;

    }

    /**
     * Writes the angle through both setters and into f_19859_ and f_19860_, so every copy holds
     * the new value. Nothing holds it afterward.
     */
    public static void forceView(float yaw, float pitch) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        mc.f_91074_.m_146922_(yaw);
        mc.f_91074_.m_146926_(pitch);
        mc.f_91074_.f_19859_ = yaw;
        mc.f_91074_.f_19860_ = pitch;

    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // Example: lock(40) stays active for 40 END ticks, about two seconds at 20 ticks per
        // second.
        if (lockTicksLeft > 0) {
            lockTicksLeft--;
            if (lockTicksLeft <= 0){
                hasLockedAngle = false;
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onCameraSetup(ViewportEvent.ComputeCameraAngles event) {
        if (!hasLockedAngle || lockTicksLeft <= 0) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        // This runs each time camera angles are computed, so the player's rotation is reset to the
        // locked values again and again, not just once.
        mc.f_91074_.m_146922_(lockedYaw);
        mc.f_91074_.m_146926_(lockedPitch);

        event.setYaw(lockedYaw);
        event.setPitch(lockedPitch);
    }
}
