package msi.lotto.usefullcommands;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.BufferBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the stand-in game once with the mod loaded, as the example does, and gives each test a
 * clean world: the player back at its spawn, standing still, and one fresh zombie in front of it.
 * The mod's own timed state is static; tests keep their durations short or run them out.
 */
abstract class GameTestBase {
    static final Minecraft MC = Minecraft.start();

    Zombie zombie;

    @BeforeEach
    void resetWorld() {
        ServerLevel level = level();
        for (Entity e : level.entities()) if (e != player()) e.m_146870_();
        tick(1);
        ServerPlayer p = player();
        p.m_6034_(0.5, 64, 0.5);
        p.m_20256_(Vec3.f_82478_);
        p.m_146922_(0);
        p.m_146926_(0);
        p.f_19789_ = 0;
        p.f_19802_ = 0;
        p.m_21219_();
        p.m_21153_(p.m_21233_());
        MC.f_91074_.m_146922_(0);
        MC.f_91074_.m_146926_(0);
        zombie = spawnZombie(0.5, 64, 5.5);
        level.particles.clear();
        p.messages.clear();
        p.f_8906_.teleports.clear();
        p.f_8906_.sent.clear();
        PacketHandler.CHANNEL.delivered.clear();
        MC.m_91106_().played.clear();
        BufferBuilder.DRAWN.clear();
    }

    static ServerPlayer player() { return MC.serverPlayer(); }

    static ServerLevel level() { return MC.m_91092_().m_129783_(); }

    /** Types the line as the player's chat command and gives its result. */
    static int run(String command) { return MC.runCommand(command); }

    /** Runs whole game ticks: server, client, one frame. */
    static void tick(int n) { for (int i = 0; i < n; i++) MC.runTick(); }

    static Zombie spawnZombie(double x, double y, double z) {
        Zombie z2 = new Zombie(level());
        z2.m_6034_(x, y, z);
        level().m_7967_(z2);
        return z2;
    }

    /** The failure messages the player was sent, in order. */
    static List<String> failures() {
        List<String> texts = new ArrayList<>();
        for (Component c : player().messages) texts.add(c.getString());
        return texts;
    }
}
