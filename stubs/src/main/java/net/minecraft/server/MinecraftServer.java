// Stand-in for Minecraft's MinecraftServer: one level, the commands, and the tick.
package net.minecraft.server;

import java.util.List;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel();
    private final Commands commands = new Commands();

    public ServerLevel m_129783_() { return overworld; }

    /**
     * Only the overworld is given here; the game's server also holds the nether and the end.
     */
    public Iterable<ServerLevel> m_129785_() { return List.of(overworld); }

    public Commands m_129892_() { return commands; }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        overworld.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
