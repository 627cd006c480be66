// Stand-in for Minecraft's Scoreboard: only what the mod and the stand-in game use.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new HashMap<>();
    private final Map<String, PlayerTeam> teamOfPlayer = new HashMap<>();

    public Scoreboard() {
    }

    // getPlayerTeam: the team with that name, or null.
    public PlayerTeam m_83489_(String teamName) {
        return teams.get(teamName);
    }

    // addPlayerTeam
    public PlayerTeam m_83492_(String teamName) {
        if (teams.containsKey(teamName)) {
            throw new IllegalArgumentException("A team with the name '" + teamName + "' already exists");
        }
        PlayerTeam team = new PlayerTeam(teamName);
        teams.put(teamName, team);
        return team;
    }

    // addPlayerToTeam: leaves the former team first.
    public boolean m_6546_(String name, PlayerTeam team) {
        PlayerTeam former = teamOfPlayer.put(name, team);
        if (former != null) {
            former.players.remove(name);
        }
        return team.players.add(name);
    }

    // getPlayersTeam: the team the named player or entity is in, or null.
    public PlayerTeam m_83500_(String name) {
        return teamOfPlayer.get(name);
    }
}
