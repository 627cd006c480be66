// Stand-in for Minecraft's ClientLevel: shows the server level's entities, the local player in place of the server one.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;

public class ClientLevel extends Level {
    private final ServerLevel shown;
    private final Scoreboard scoreboard = new Scoreboard();
    private LocalPlayer player;

    public ClientLevel(ServerLevel shown) {
        super(true);
        this.shown = shown;
    }

    public void setPlayer(LocalPlayer player) { this.player = player; }

    @Override
    public long m_46467_() { return shown.m_46467_(); }

    @Override
    protected List<Entity> entities() {
        List<Entity> list = new ArrayList<>();
        // Entities are read live from the server level on each call, so a spawn or removal shows
        // at once. Minecraft's client learns of them from packets.
        for (Entity e : shown.entities()) {
            if (e.m_213877_()) continue;
            list.add(player != null && e instanceof ServerPlayer && e.m_20148_().equals(player.m_20148_()) ? player : e);
        }
        return list;
    }

    public Iterable<Entity> m_104735_() { return entities(); }

    public Scoreboard m_6188_() { return scoreboard; }

    public RandomSource m_213780_() { return f_46441_; }

    @Override
    public boolean m_7967_(Entity entity) { return shown.m_7967_(entity); }
}
