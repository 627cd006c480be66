/*
 * Keeps a color and a remaining tick count per entity UUID on the client, filled by set when a
 * GlowColorPacket arrives and counted down once per client tick. Before a living entity renders,
 * onRenderPre checks for an entry and a glow condition, maps the ARGB color to the closest
 * ChatFormatting, and puts the entity on a scoreboard team named after that formatting. The team
 * is created with that color on first use. Teams are shared, so entities whose colors map to the
 * same formatting join one team.
 */
package msi.lotto.usefullcommands;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side storage of "this entity should glow this color".
 * Entries expire after their duration.
 *
 * Color is applied via a scoreboard team matched to the closest vanilla ChatFormatting,
 * which makes the glow outline visible through walls in the right color.
 */
@Mod.EventBusSubscriber(modid = "usefull_commands", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class GlowColorClient {

    private static class Entry {
        int color;
        int ticksRemaining;
        Entry(int c, int t) { this.color = c; this.ticksRemaining = t; }
    }

    private static final Map<UUID, Entry> COLORS = new HashMap<>();

    /**
     * A newer packet for the same UUID replaces both the color and the remaining ticks.
     */
    public static void set(UUID uuid, int color, int duration) {
        COLORS.put(uuid, new Entry(color, duration));
    }

    /**
     * Gives opaque white, 0xFFFFFFFF, when no entry exists, matching the server's default glow
     * color.
     */
    public static int getColor(UUID uuid) {
        Entry e = COLORS.get(uuid);
        return e != null ? e.color : 0xFFFFFFFF;
    }

    public static boolean has(UUID uuid) { return COLORS.containsKey(uuid); }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only END passes, so each entry loses one tick per client tick; a duration of 1 or less
        // is removed on the first pass.
        if (event.phase != TickEvent.Phase.END) return;
        Iterator<Map.Entry<UUID, Entry>> it = COLORS.entrySet().iterator();
        while (it.hasNext()) {
            Entry e = it.next().getValue();
            e.ticksRemaining--;
            if (e.ticksRemaining <= 0) it.remove();
        }
    }

    /** Finds the nearest vanilla ChatFormatting color by RGB distance. */
    public static ChatFormatting nearestFormatting(int argb) {
        // The alpha in the top byte is dropped; for 0x80123456 this gives r = 18, g = 52, b = 86.
        int r = (argb >> 16) & 0xFF;
        int g = (argb >>  8) & 0xFF;
        int b =  argb        & 0xFF;

        ChatFormatting best = ChatFormatting.WHITE;
        int bestDist = Integer.MAX_VALUE;

        for (ChatFormatting cf : ChatFormatting.values()) {
            // Formats where m_126664_() is false or m_126665_() gives no value are skipped, so
            // only entries with a usable RGB value compete.
            if (!cf.m_126664_()) continue;
            Integer cv = cf.m_126665_();
            if (cv == null) continue;
            int cr = (cv >> 16) & 0xFF;
            int cg = (cv >>  8) & 0xFF;
            int cb =  cv        & 0xFF;
            int dr = r - cr, dg = g - cg, db = b - cb;
            // Squared distance is enough for ordering, and its maximum of 3 × 255² = 195075 fits
            // easily in an int.
            int dist = dr * dr + dg * dg + db * db;
            // Strict less-than keeps the earliest of equally close formats; WHITE is returned when
            // no candidate qualifies or when it is itself the closest.
            if (dist < bestDist) { bestDist = dist; best = cf; }
        }
        return best;
    }

    @SubscribeEvent
    public static void onRenderPre(RenderLivingEvent.Pre<?, ?> event) {
        LivingEntity entity = event.getEntity();
        UUID id = entity.m_20148_();
        if (!COLORS.containsKey(id)) return;
        // An entity with an entry but with neither m_142038_() true nor MobEffects.f_19619_ active
        // gets no team assignment.
        if (!entity.m_142038_() && !entity.m_21023_(MobEffects.f_19619_)) return;

        int argb = COLORS.get(id).color;
        ChatFormatting fmt = nearestFormatting(argb);

        // We assign the entity to a team with the matched color. The tick-based vanilla
        // glow system will then render the outline in that color.
        Minecraft mc = Minecraft.m_91087_();
        // Without a client level there is no scoreboard to change.
        if (mc.f_91073_ == null) return;
        Scoreboard sb = mc.f_91073_.m_6188_();

        // One team per matched format, so the name depends only on fmt.m_126666_() and is reused
        // across entities.
        String teamName = "uc_glow_" + fmt.m_126666_();
        PlayerTeam team = sb.m_83489_(teamName);
        if (team == null) {
            // If creation or coloring throws, the entity is left unassigned for this frame, and
            // the next render tries again.
            try {
                team = sb.m_83492_(teamName);
                team.m_83351_(fmt);
            } catch (Exception ignored) { return; }
        }
        // Players are identified by their profile name, other entities by m_20149_(); the
        // membership check avoids re-adding the entity on every frame.
        String entityName = entity instanceof Player p
                ? p.m_36316_().getName()
                : entity.m_20149_();
        if (!team.m_6809_().contains(entityName)) {
            sb.m_6546_(entityName, team);
        }
    }
}
