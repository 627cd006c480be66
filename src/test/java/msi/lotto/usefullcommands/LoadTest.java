/*
 * Checks what loading the mod registers. The channel's registered list must match a fixed class
 * order, with ids 0 to 15. The dispatcher's root must hold exactly 48 named commands. An
 * incomplete command must be refused by the parser with its standard two-line error.
 */
package msi.lotto.usefullcommands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import com.mojang.brigadier.tree.CommandNode;

import net.minecraft.commands.CommandSourceStack;

import org.junit.jupiter.api.Test;

class LoadTest extends GameTestBase {

    @Test
    void packetsAreRegisteredInPacketHandlerOrder() {
        List<Class<?>> expected = List.of(BlackScreenPacket.class, ScreenShakePacket.class, ScreenFlashPacket.class,
                VignettePacket.class, CinematicBarsPacket.class, AfterimageStartPacket.class, SfxPacket.class,
                PopupPacket.class, GlowColorPacket.class, TimerPacket.class, SkyTintPacket.class, CameraLockPacket.class,
                ForceViewPacket.class, DomePacket.class, SilhouettePacket.class, ClonePacket.class);
        // Size is checked first, so a missing or extra packet fails here instead of at some index.
        assertEquals(expected.size(), PacketHandler.CHANNEL.registered.size());
        for (int id = 0; id < expected.size(); id++) {
            assertEquals(expected.get(id), PacketHandler.CHANNEL.registered.get(id).type());
            // Ids run from 0 in registration order, so inserting a packet anywhere shifts every id
            // after it.
            assertEquals(id, PacketHandler.CHANNEL.registered.get(id).id());
        }
    }

    @Test
    void all48CommandsAreRegistered() {
        Set<String> names = new TreeSet<>();
        // Only top-level node names are gathered; the TreeSet makes the comparison ignore order.
        for (CommandNode<CommandSourceStack> node : MC.m_91092_().m_129892_().m_82094_().getRoot().getChildren()) {
            names.add(node.getName());
        }
        assertEquals(new TreeSet<>(List.of("afterimage", "airdash", "aura", "blackscreen", "blink", "cantblock",
                "cantheal", "cinematicbars", "clone", "damagemult", "dash", "disarm", "dissolve", "dome", "exhaust",
                "fling", "float", "forceview", "freezecam", "glow", "heal", "iframes", "incomingmult", "launch",
                "lifesteal", "mark", "marker", "maxhealth", "popup", "pull", "reflect", "runchain", "screenflash",
                "screenshake", "shockwave", "sfx", "silence", "silhouette", "skytint", "stomp", "stun", "teleportbehind",
                "timer", "trail", "truedamage", "uppercut", "vignette", "wave")), names);
    }

    @Test
    void commandWithTooFewArgumentsIsRejectedByBrigadier() {
        // launch needs more than a target, so the parser refuses it before any mod code runs and
        // the result is 0.
        assertEquals(0, run("/launch @s"));
        assertEquals("Unknown or incomplete command, see below for error", failures().get(0));
        assertTrue(failures().get(1).endsWith("launch @s<--[HERE]"));
    }
}
