// Stand-in for Minecraft's ServerLevel: its entities, game time, and a record of the particles it sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    /** Particles as sent to the clients. */
    public record Particle(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {}

    public final List<Particle> particles = new ArrayList<>();
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    public ServerLevel() { super(false); }

    @Override
    public long m_46467_() { return gameTime; }

    @Override
    public List<Entity> entities() { return entities; }

    @Override
    public boolean m_7967_(Entity entity) {
        entities.add(entity);
        return true;
    }

    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new Particle(type, x, y, z, count, dx, dy, dz, speed));
        // Every player in the level is counted here, while the game counts only the players close
        // enough to be sent the particles.
        return m_6907_().size();
    }

    public Entity m_8791_(UUID id) {
        for (Entity e : entities) if (!e.m_213877_() && e.m_20148_().equals(id)) return e;
        return null;
    }

    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && !p.m_213877_()) players.add(p);
        return players;
    }

    /** One tick: game time, then each entity; the dead and removed leave, players stay. */
    public void tick() {
        gameTime++;
        for (Entity e : new ArrayList<>(entities)) e.m_8119_();
        entities.removeIf(e -> e.m_213877_() || !(e instanceof Player) && !e.m_6084_());
    }
}
