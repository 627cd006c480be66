// Stand-in for Minecraft's PlayerTeam: only what the mod and the stand-in game use.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

public class PlayerTeam {
    private final String name;
    // Scoreboard keeps this set in step with its own record of who is in which team.
    final Set<String> players = new LinkedHashSet<>();
    private ChatFormatting color = ChatFormatting.RESET;

    PlayerTeam(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    // setColor
    public void m_83351_(ChatFormatting color) {
        this.color = color;
    }

    // getColor
    public ChatFormatting m_7414_() {
        return color;
    }

    // getPlayers
    public Collection<String> m_6809_() {
        return players;
    }
}
