/*
 * Runs the movement commands and UsefullCommandsAPI methods against the player at (0.5, 64, 0.5)
 * and a zombie at (0.5, 64, 5.5). It then checks the resulting motion, position, facing, and the
 * motion and teleport packets queued for the player. Most tests tick once, to show that the motion
 * a command sets becomes the next position. Comments give worked numbers for how each command
 * derives its vector.
 */
package msi.lotto.usefullcommands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.network.ServerGamePacketListenerImpl.Teleport;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class MovementCommandsTest extends GameTestBase {
    /**
     * One tolerance for every vector and angle comparison.
     */
    private static final double D = 1e-6;

    static void assertVec(double x, double y, double z, Vec3 v) {
        assertEquals(x, v.f_82479_, D, "x of " + v);
        assertEquals(y, v.f_82480_, D, "y of " + v);
        assertEquals(z, v.f_82481_, D, "z of " + v);
    }

    static void assertTeleport(double x, double y, double z, float yaw, float pitch, Teleport t) {
        // Checks the absolute position and angles recorded in the teleport sent to the player,
        // separate from the entity's own state.
        assertVec(x, y, z, new Vec3(t.x(), t.y(), t.z()));
        assertEquals(yaw, t.yaw(), D);
        assertEquals(pitch, t.pitch(), D);
    }

    static String id(Entity e) { return e.m_20149_(); }

    @Test
    void launchSetsMotionAndSendsThePlayerItsMotionPacket() {
        assertEquals(1, run("/launch @s 0 1 0"));
        assertEquals(1, run("/launch " + id(zombie) + " 1 0.5 -2"));
        assertVec(0, 1, 0, player().m_20184_());
        assertVec(1, 0.5, -2, zombie.m_20184_());
        assertEquals(1, player().f_8906_.sent.size());
        ClientboundSetEntityMotionPacket packet = (ClientboundSetEntityMotionPacket) player().f_8906_.sent.get(0);
        assertEquals(player().m_19879_(), packet.m_133192_());
        // Only the player gets a motion packet; launching the zombie sends none.
        assertVec(0, 1, 0, packet.motion());
        tick(1);
        assertVec(0.5, 65, 0.5, player().m_20182_());
        // Each new position is the start plus the motion set: 64 + 1 = 65 for the player; 0.5 + 1,
        // 64 + 0.5 and 5.5 − 2 for the zombie.
        assertVec(1.5, 64.5, 3.5, zombie.m_20182_());
    }

    @Test
    void pullMovesTowardThePointAtTheStrength() {
        // A point 10 blocks east with strength 0.5 gives (0.5, 0, 0); 10 and 5 are block centres.
        assertEquals(1, run("/pull " + id(zombie) + " 10 64 5 0.5"));
        assertVec(0.5, 0, 0, zombie.m_20184_());
        // Relative point 3 up and 4 south, strength 2.5: (0, 1.5, 2).
        assertEquals(1, run("/pull @s ~ ~3 ~4 2.5"));
        // (0, 3, 4) has length 5, so the unit vector (0, 0.6, 0.8) × 2.5 gives (0, 1.5, 2).
        // Distance does not matter, only direction and strength.
        assertVec(0, 1.5, 2, player().m_20184_());
        tick(1);
        // After a tick the zombie is at 0.5 + 0.5 = 1, and the player at 64 + 1.5 and 0.5 + 2.
        assertVec(1, 64, 5.5, zombie.m_20182_());
        assertVec(0.5, 65.5, 2.5, player().m_20182_());
    }

    @Test
    void dashHalvesTheLookVectorWithYAtLeastPointOne() {
        // Yaw -90 faces +x.
        zombie.m_146922_(-90);
        player().m_146926_(90);
        assertEquals(1, run("/dash " + id(zombie) + " 2"));
        assertEquals(1, run("/dash @s 4"));
        // Look (1, 0, 0) with 2 gives (1, 0.1, 0); looking straight down gives (0, 0.1, 0).
        assertVec(1, 0.1, 0, zombie.m_20184_());
        assertVec(0, 0.1, 0, player().m_20184_());
        tick(1);
        assertVec(1.5, 64.1, 5.5, zombie.m_20182_());
    }

    @Test
    void teleportBehindPutsTheCasterBehindFacingTheSameWay() {
        // Yaw 180 faces -z, toward the player, so behind it lies +z.
        zombie.m_146922_(180);
        zombie.m_146926_(60);
        // At pitch 60 the horizontal share is 0.5: distance 2 ends 1 block behind, at the target's height.
        assertEquals(1, run("/teleportbehind @s " + id(zombie) + " 2"));
        // Horizontal share 2 × 0.5 = 1 puts the player at 5.5 + 1 = 6.5.
        assertVec(0.5, 64, 6.5, player().m_20182_());
        assertEquals(180, player().m_146908_(), D);
        assertEquals(60, player().m_146909_(), D);
        assertTeleport(0.5, 64, 6.5, 180, 60, player().f_8906_.teleports.get(0));

        Zombie other = spawnZombie(0.5, 64, 10.5);
        assertEquals(1, run("/teleportbehind " + id(other) + " " + id(zombie) + " 4"));
        // Distance 4 at pitch 60 is 2 across the ground: 5.5 + 2 = 7.5, whatever other's starting
        // point of 10.5.
        assertVec(0.5, 64, 7.5, other.m_20182_());
        assertEquals(180, other.m_146908_(), D);
        assertEquals(60, other.m_146909_(), D);
        // Only the player's own move queued a teleport; moving the zombie caster added none.
        assertEquals(1, player().f_8906_.teleports.size());
        tick(1);
        assertVec(0.5, 64, 7.5, other.m_20182_());
    }

    @Test
    void blinkMovesAlongTheLookVectorAndKeepsMotion() {
        // Yaw 90 faces -x.
        player().m_146922_(90);
        zombie.m_146926_(-30);
        zombie.m_20256_(new Vec3(0.1, 0, 0));
        // @e picks both the player and the zombie, so the result is 2.
        assertEquals(2, run("/blink @e 8"));
        // 0.5 − 8 = −7.5.
        assertVec(-7.5, 64, 0.5, player().m_20182_());
        assertTeleport(-7.5, 64, 0.5, 90, 0, player().f_8906_.teleports.get(0));
        // Looking 30 degrees up: 4 up and 8 cos 30 forward.
        assertVec(0.5, 68, 5.5 + 8 * Math.cos(Math.PI / 6), zombie.m_20182_());
        // Blink leaves the motion the entity already had.
        assertVec(0.1, 0, 0, zombie.m_20184_());
    }

    @Test
    void flingPushesAwayFromThePointWithLift() {
        // Power 2 from due west gives (2, 0, 0), raised to (2, 1, 0).
        assertEquals(1, run("/fling " + id(zombie) + " -4 64 5 2"));
        // In both the horizontal cases the lift is half the power: power 2 gives y 1.
        assertVec(2, 1, 0, zombie.m_20184_());
        tick(1);
        // One tick on: 0.5 + 2, 64 + 1, with z unchanged.
        assertVec(2.5, 65, 5.5, zombie.m_20182_());

        // Power 4 from directly above: the downward push becomes 2 upward.
        assertEquals(1, run("/fling @s ~ ~3 ~ 4"));
        assertVec(0, 2, 0, player().m_20184_());
        // Standing on the point: straight up at full power.
        assertEquals(1, run("/fling @s ~ ~ ~ 3"));
        assertVec(0, 3, 0, player().m_20184_());
    }

    @Test
    void airdashAndUppercutSetMotionAndClearFallDistance() {
        zombie.f_19789_ = 5;
        player().f_19789_ = 5;
        // Facing +z, distance 10 gives (0, 0, 5).
        assertEquals(1, run("/airdash " + id(zombie) + " 10"));
        // Uppercut sets y to exactly the 1.5 given.
        assertEquals(1, run("/uppercut @s 1.5"));
        assertVec(0, 0, 5, zombie.m_20184_());
        assertVec(0, 1.5, 0, player().m_20184_());
        assertEquals(0, zombie.f_19789_, D);
        assertEquals(0, player().f_19789_, D);
        // Only the player's changed motion sends a packet.
        assertEquals(1, player().f_8906_.sent.size());
        tick(1);
        // 5.5 + 5 = 10.5.
        assertVec(0.5, 64, 10.5, zombie.m_20182_());
        assertVec(0.5, 65.5, 0.5, player().m_20182_());
    }

    @Test
    void stompPushesDownThenSumsAShockwaveCentredOnEachTarget() {
        Zombie behind = spawnZombie(0.5, 64, 6.5);
        // Player: no one within 4. Zombie: pushes the one behind. Behind: pushes the zombie back.
        assertEquals(2, run("/stomp @e 4 2"));
        assertVec(0, -3, 0, player().m_20184_());
        // One block away with radius 4 and power 2: falloff 0.75, speed 1.5, lift 0.75.
        assertVec(0, 0.75, -1.5, zombie.m_20184_());
        assertVec(0, -3, 0, behind.m_20184_());
        tick(1);
        // 64 − 3 = 61 after one tick.
        assertVec(0.5, 61, 0.5, player().m_20182_());
    }

    @Test
    void shockwavePushesInsideTheSphereButNotAtItsCentre() {
        Zombie near = spawnZombie(0.5, 64, 6.5);
        Zombie below = spawnZombie(0.5, 62, 5.5);
        Zombie corner = spawnZombie(3.5, 64, 8.5);
        // Centred on the zombie; the player is 5 away, the corner one in the box but 4.24 away.
        assertEquals(2, run("/shockwave 0 64 5 4 2"));
        // near is 1 from the centre (0.5, 64, 5.5): falloff 0.75, 1.5 along +z, lift 0.75.
        assertVec(0, 0.75, 1.5, near.m_20184_());
        // Straight down at half falloff: (0, -1, 0), lifted to 0.5.
        assertVec(0, 0.5, 0, below.m_20184_());
        // The zombie sits exactly on the centre, where there is no direction to push, so it is
        // left alone.
        assertVec(0, 0, 0, zombie.m_20184_());
        assertVec(0, 0, 0, corner.m_20184_());
        assertVec(0, 0, 0, player().m_20184_());
        tick(1);
        // 6.5 + 1.5 = 8 and 64 + 0.75.
        assertVec(0.5, 64.75, 8, near.m_20182_());
    }

    @Test
    void waveSpawnsItsRingOfParticles() {
        assertEquals(1, run("/wave ~ ~ ~ 2 soul"));
        List<ServerLevel.Particle> ps = level().particles;
        // Sixteen points for radius 2.
        assertEquals(16, ps.size());
        for (ServerLevel.Particle p : ps) {
            assertEquals(ParticleTypes.f_123746_, p.type());
            assertEquals(1, p.count());
            assertEquals(2, Math.hypot(p.x() - 0.5, p.z() - 0.5), D);
            assertEquals(64, p.y(), D);
        }
        assertVec(2.5, 64, 0.5, new Vec3(ps.get(0).x(), ps.get(0).y(), ps.get(0).z()));
        // Point 0 is on +x and point 8, half of sixteen, on -x, so the points go evenly round the
        // circle.
        assertVec(-1.5, 64, 0.5, new Vec3(ps.get(8).x(), ps.get(8).y(), ps.get(8).z()));
        // At least eight, even for the smallest radius; a namespaced id is read too.
        ps.clear();
        assertEquals(1, run("/wave 0 64 0 0.5 \"minecraft:flame\""));
        assertEquals(8, ps.size());
        assertEquals(ParticleTypes.f_123744_, ps.get(0).type());
        // 0.5 + 0.5 = 1: the first point is again on +x.
        assertVec(1, 64, 0.5, new Vec3(ps.get(0).x(), ps.get(0).y(), ps.get(0).z()));
    }

    @Test
    void waveRepliesBadIdOrNotFoundAndSendsNothing() {
        assertEquals(0, run("/wave ~ ~ ~ 2 Flame"));
        assertEquals(0, run("/wave ~ ~ ~ 2 nothing"));
        assertEquals(0, run("/wave ~ ~ ~ 2 dust"));
        // Flame fails the id format because of its capital letter. nothing is no registered
        // particle. dust is registered but needs options, so it too is reported as not found.
        assertEquals(List.of("Bad particle id", "Particle not found", "Particle not found"), failures());
        assertTrue(level().particles.isEmpty());
    }

    @Test
    void argumentOutOfRangeIsRefusedBeforeTheCommandRuns() {
        assertEquals(0, run("/pull @s 0 64 9 11"));
        assertEquals("Double must not be more than 10.0, found 11.0", failures().get(0));
        assertVec(0, 0, 0, player().m_20184_());
        // Strength 11 is above the argument's maximum of 10, so the parser refuses it and no
        // motion or packet results.
        assertTrue(player().f_8906_.sent.isEmpty());
    }

    @Test
    void apiCallsFromAnotherModDoWhatTheCommandsDo() {
        Zombie a = spawnZombie(10.5, 64, 0.5);
        Zombie b = spawnZombie(-10.5, 64, 0.5);
        UsefullCommandsAPI.launch(zombie, new Vec3(0, 0.5, 0));
        assertVec(0, 0.5, 0, zombie.m_20184_());
        UsefullCommandsAPI.pullToward(a, new Vec3(20.5, 64, 0.5), 0.5);
        // The target is 10 east of a, so the unit (1, 0, 0) × 0.5.
        assertVec(0.5, 0, 0, a.m_20184_());
        UsefullCommandsAPI.flingFrom(b, new Vec3(-8.5, 64, 0.5), 2);
        // The point is 2 east of b, so the push goes -x at power 2, with lift 1.
        assertVec(-2, 1, 0, b.m_20184_());
        player().m_146922_(-90);
        UsefullCommandsAPI.dash(player(), 2);
        assertVec(1, 0.1, 0, player().m_20184_());
        UsefullCommandsAPI.blink(player(), 3);
        // Blink 3 along +x: 0.5 + 3 = 3.5, and one teleport is queued for the player.
        assertVec(3.5, 64, 0.5, player().m_20182_());
        assertEquals(1, player().f_8906_.teleports.size());
        UsefullCommandsAPI.teleportBehind(zombie, player(), 1);
        assertVec(2.5, 64, 0.5, zombie.m_20182_());
        // Behind a player facing +x is -x: 3.5 − 1 = 2.5, and the zombie takes the player's yaw of
        // −90.
        assertEquals(-90, zombie.m_146908_(), D);
        // Centred on the player at radius 8: the zombie 1 away and a 7 away, not b 14 away.
        assertEquals(2, UsefullCommandsAPI.shockwave(level(), player().m_20182_(), 8, 1));
        assertVec(-0.875, 0.4375, 0, zombie.m_20184_());
        assertVec(0.125, 0.0625, 0, a.m_20184_());
        // The zombie is 1 away: falloff 1 − 1/8 = 0.875, push −0.875, lift 0.4375. a is 7 away:
        // falloff 0.125, lift 0.0625. b is 14 away, outside the radius, and keeps its earlier
        // motion.
        assertVec(-2, 1, 0, b.m_20184_());
    }
}
