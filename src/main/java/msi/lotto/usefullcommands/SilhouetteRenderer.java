/*
 * Redraws chosen living entities for a limited time through a TintedBufferSource built from a
 * color. set records a color and tick count per UUID in ACTIVE, and onClientTick counts them down
 * and drops expired ones. onRenderEntityPre cancels the normal draw of a listed entity and renders
 * it again through the wrapper.
 */
package msi.lotto.usefullcommands;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "usefull_commands", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class SilhouetteRenderer {

    private static class State {
        int color;
        int ticksLeft;
        State(int color, int ticks) { this.color = color; this.ticksLeft = ticks; }
    }

    /**
     * An entry stays until its count reaches zero; has and getColor read this map, and getColor
     * gives -1 when the id is absent.
     */
    private static final Map<UUID, State> ACTIVE = new HashMap<>();
    // Set while the tinted draw runs, so the Pre event that draw posts is left alone.
    private static boolean drawing;

    /**
     * Setting the same entity again replaces its entry, so both color and countdown restart.
     */
    public static void set(UUID entityId, int color, int duration) {
        ACTIVE.put(entityId, new State(color, duration));
    }

    public static boolean has(UUID id) { return ACTIVE.containsKey(id); }

    public static int getColor(UUID id) {
        return ACTIVE.containsKey(id) ? ACTIVE.get(id).color : -1;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // Removing through the iterator avoids a ConcurrentModificationException; a duration of 1
        // is gone after one tick, and 0 or less after the next.
        Iterator<Map.Entry<UUID, State>> it = ACTIVE.entrySet().iterator();
        while (it.hasNext()) {
            State s = it.next().getValue();
            s.ticksLeft--;
            if (s.ticksLeft <= 0) it.remove();
        }
    }

    @SubscribeEvent
    public static void onRenderEntityPre(RenderLivingEvent.Pre<?, ?> event) {
        UUID id = event.getEntity().m_20148_();
        // The redraw below posts its own Pre event for the same entity; the drawing flag lets that
        // one through instead of cancelling and recursing.
        if (drawing || !ACTIVE.containsKey(id)) return;
        event.setCanceled(true);

        Minecraft mc = Minecraft.m_91087_();
        EntityRenderDispatcher dispatcher = mc.m_91290_();
        LivingEntity living = event.getEntity();
        State s = ACTIVE.get(id);
        int color = s.color;
        float r = ((color >> 16) & 0xff) / 255f;
        float g = ((color >> 8) & 0xff) / 255f;
        float b = (color & 0xff) / 255f;
        // For 0x80FF0000, r is 1, g and b are 0, and a is about 0.5.
        float a = ((color >> 24) & 0xff) / 255f;
        // a color without alpha bits is drawn fully opaque
        if (a <= 0f) a = 1f;

        TintedBufferSource tinted = new TintedBufferSource(event.getMultiBufferSource(), r, g, b, a);
        drawing = true;
        try {
            // The pose stack already stands at the entity.
            dispatcher.m_114384_(
                    living,
                    0, 0, 0,
                    living.m_146908_(),
                    event.getPartialTick(),
                    event.getPoseStack(),
                    tinted,
                    event.getPackedLight());
        } catch (Exception ignored) {
        } finally {
            // Cleared in finally, so an exception from the draw, which the catch drops, still
            // leaves later Pre events handled normally.
            drawing = false;
        }
    }
}
