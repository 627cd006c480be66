/*
 * Drives the entity-effect commands and their UsefullCommandsAPI counterparts through
 * GameTestBase, then checks effects, teams, particles, persistent data and events tick by tick. A
 * listener on the Forge bus records every DissolveStartEvent, along with whether DissolveHandler
 * already counts the entity as dissolving. Both lists are emptied before each test. Particle
 * checks read the level's recorded particles, which the base clears before every test, so counts
 * cover only the test at hand. Durations are kept short or ticked out because the mod's timed
 * state outlives a test.
 */
package msi.lotto.usefullcommands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel.Particle;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EntityEffectsTest extends GameTestBase {
    /**
     * Static because the listener's handler is static; clearHeard empties it before each test.
     */
    static final List<DissolveStartEvent> HEARD = new ArrayList<>();
    /**
     * Kept in step with HEARD: entry i says whether the entity already counted as dissolving when
     * event i was posted.
     */
    static final List<Boolean> DISSOLVING_WHEN_HEARD = new ArrayList<>();

    /** Another mod's listener class on the Forge bus. */
    public static class OtherModListener {
        @SubscribeEvent
        public static void onDissolveStart(DissolveStartEvent event) {
            // The handler stores the entry before posting, so a listener already sees it.
            DISSOLVING_WHEN_HEARD.add(DissolveHandler.isDissolving(event.getEntity()));
            HEARD.add(event);
        }
    }

    @BeforeAll
    static void listen() {
        // Runs once before any test, so the listener's static handler is on the bus before any
        // command can post an event.
        MinecraftForge.EVENT_BUS.register(OtherModListener.class);
    }

    @BeforeEach
    void clearHeard() {
        HEARD.clear();
        DISSOLVING_WHEN_HEARD.clear();
    }

    static String id(Entity e) {
        // The string form of this key is the target argument in every command below, so each
        // command hits one entity.
        return e.m_20148_().toString();
    }

    static List<Particle> particles(ParticleOptions type) {
        // Matches by identity, so only particles whose options object is that very type constant
        // match. The marker test filters DustParticleOptions with instanceof for this reason.
        return level().particles.stream().filter(p -> p.type() == type).toList();
    }

    static String team(Entity e) {
        PlayerTeam team = MC.f_91073_.m_6188_().m_83500_(e.m_20149_());
        // Gives null instead of throwing when the entity belongs to no team.
        return team == null ? null : team.getName();
    }

    @Test
    void glowPutsTheEntityInTheTeamOfTheNearestChatColour() {
        Zombie tied = spawnZombie(3.5, 64, 5.5);
        // Pure red is nearer dark_red (0xAA0000) than red (0xFF5555).
        assertEquals(1, run("/glow " + id(zombie) + " 3 0xff0000"));
        // 0x000055 is as far from black as from dark_blue: the earlier constant wins.
        assertEquals(1, run("/glow " + id(tied) + " 3 0x000055"));
        MobEffectInstance glow = zombie.m_21124_(MobEffects.f_19619_);
        // The duration given to the command is the effect's duration, checked before any tick has
        // run.
        assertEquals(3, glow.m_19557_());
        tick(1);
        PlayerTeam team = MC.f_91073_.m_6188_().m_83500_(zombie.m_20149_());
        // Team names are uc_glow_ followed by the lower-case colour name, as uc_glow_black and
        // uc_glow_white below also show.
        assertEquals("uc_glow_dark_red", team.getName());
        assertEquals(ChatFormatting.DARK_RED, team.m_7414_());
        assertEquals("uc_glow_black", team(tied));
        tick(2);
        // 1 + 2 = 3 ticks have now run, equal to the duration of 3, so the glowing effect must be
        // gone.
        assertFalse(zombie.m_21023_(MobEffects.f_19619_));
    }

    @Test
    void glowWithAnUnknownColourRepliesWithTheNamesAndDoesNothing() {
        assertEquals(0, run("/glow " + id(zombie) + " 3 blurple"));
        // The whole reply text is compared: sixteen chat colour names, then five further names, in
        // this fixed order. Any reordering of the list breaks the test.
        assertEquals(List.of("Unknown color: blurple. Try: black, dark_blue, dark_green, dark_aqua, dark_red, "
                + "dark_purple, gold, gray, dark_gray, blue, green, aqua, red, light_purple, yellow, white, "
                + "orange, pink, cyan, purple, grey"), failures());
        assertFalse(zombie.m_21023_(MobEffects.f_19619_));
        // A refused colour must also send no mod packet.
        assertTrue(PacketHandler.CHANNEL.delivered.isEmpty());
    }

    @Test
    void trailDrawsFourStepsABlockAlongEachTicksMove() {
        assertEquals(1, run("/trail " + id(zombie) + " flame 3"));
        zombie.m_20334_(2, 0, 0);
        tick(1);
        List<Particle> flames = particles(ParticleTypes.f_123744_);
        // Motion (2, 0, 0) carries the zombie from x 0.5 to 2.5 in one tick. At four points a
        // block that is 2 × 4 = 8 steps, and counting both ends gives 9 flames, at x 0.5, 0.75, …,
        // 2.5. Their height is half the zombie's 1.95 above its feet at 64.
        assertEquals(9, flames.size());
        for (int i = 0; i <= 8; i++) {
            assertEquals(0.5 + i * 0.25, flames.get(i).x(), 1e-9);
            assertEquals(64 + 1.95F * 0.5, flames.get(i).y(), 1e-6);
            assertEquals(5.5, flames.get(i).z(), 1e-9);
        }
        tick(2);
        assertEquals(4.5, particles(ParticleTypes.f_123744_).get(17).x(), 1e-9);
        // The two further ticks add nine flames, 18 in all, and the last one sits at x 4.5, two
        // blocks past the first tick's end.
        assertEquals(18, particles(ParticleTypes.f_123744_).size());
    }

    @Test
    void trailRefusesABadIdFallsBackToFlameAndSkipsTinyMoves() {
        // Quoting gets the space past the argument parser, so it is the command's own id check
        // that refuses the value.
        assertEquals(0, run("/trail " + id(zombie) + " \"Bad Id\" 3"));
        assertEquals(List.of("Bad particle id"), failures());
        Zombie still = spawnZombie(3.5, 64, 5.5);
        // dust needs options, so the trail falls back to flame.
        assertEquals(1, run("/trail " + id(zombie) + " dust 2"));
        assertEquals(1, run("/trail " + id(still) + " soul 2"));
        zombie.m_20334_(0, 0, 0.1);
        still.m_20334_(0, 0, 0.05);
        tick(1);
        List<Particle> flames = particles(ParticleTypes.f_123744_);
        assertEquals(2, flames.size());
        assertEquals(5.5, flames.get(0).z(), 1e-9);
        // A move of 0.1 still draws its two end points, 5.5 and 5.6.
        assertEquals(5.6, flames.get(1).z(), 1e-9);
        // Equal counts show still's 0.05 move drew no soul particle at all, so the minimum move
        // lies between 0.05 and 0.1.
        assertEquals(level().particles.size(), flames.size());
    }

    @Test
    void floatGivesSlowFallingAndKeepsALiftUntilTheCountEnds() {
        zombie.m_20334_(0.3, -1, 0);
        // Set before the command to show that it keeps horizontal motion, turns a fall into a
        // small lift and clears fall distance.
        zombie.f_19789_ = 3;
        assertEquals(1, run("/float " + id(zombie) + " 3"));
        MobEffectInstance slow = zombie.m_21124_(MobEffects.f_19591_);
        assertEquals(3, slow.m_19557_());
        // Amplifier 0, the weakest slow falling.
        assertEquals(0, slow.m_19564_());
        tick(1);
        assertEquals(0.3, zombie.m_20184_().f_82479_, 1e-9);
        // A downward y of -1 becomes +0.05 after one tick, while x 0.3 passes through unchanged.
        assertEquals(0.05, zombie.m_20184_().f_82480_, 1e-9);
        assertEquals(0, zombie.f_19789_);
        zombie.m_20334_(0, 0.2, 0);
        tick(1);
        // Upward motion above the lift is left as it is.
        assertEquals(0.2, zombie.m_20184_().f_82480_, 1e-9);
        zombie.m_20334_(0, -1, 0);
        tick(1);
        // By the third tick the 3-tick count has run out, so -1 is no longer lifted.
        assertEquals(-1, zombie.m_20184_().f_82480_, 1e-9);
        assertFalse(zombie.m_21023_(MobEffects.f_19591_));
    }

    @Test
    void auraSpawnsThreeParticlesATickOnARingAroundTheEntity() {
        assertEquals(1, run("/aura " + id(zombie) + " heart 3"));
        tick(4);
        // A duration of 3 spawns on two ticks.
        List<Particle> hearts = particles(ParticleTypes.f_123750_);
        // Three per spawning tick × 2 ticks = 6.
        assertEquals(6, hearts.size());
        for (Particle p : hearts) {
            // The ring radius is 0.6 × the zombie's 0.6 width = 0.36, measured across the ground
            // from its centre at (0.5, 5.5).
            assertEquals(0.6F * 0.6, Math.hypot(p.x() - 0.5, p.z() - 5.5), 1e-6);
            // Heights range from the feet up to just below the 1.95-block top.
            assertTrue(p.y() >= 64 && p.y() < 64 + 1.95F);
            assertEquals(0.02, p.dy(), 1e-9);
        }
    }

    @Test
    void auraReplacedByAnUnknownTypeFallsBackToFlameAndABadIdIsRefused() {
        assertEquals(0, run("/aura " + id(zombie) + " \"Bad Id\" 3"));
        assertEquals(List.of("Invalid particle id"), failures());
        assertEquals(1, run("/aura " + id(zombie) + " heart 2"));
        // A second aura replaces the first: no heart ever appears. The well-formed but unknown id
        // nope falls back to flame, giving 3 × 2 = 6 flames.
        assertEquals(1, run("/aura " + id(zombie) + " nope 3"));
        tick(4);
        assertEquals(0, particles(ParticleTypes.f_123750_).size());
        assertEquals(6, particles(ParticleTypes.f_123744_).size());
    }

    @Test
    void markerDrawsAColumnOfEightColouredDustParticlesEachTick() {
        // Colour 0xff8000 splits into channels 255, 128 and 0, which are divided by 255 into the
        // dust colour checked below.
        assertEquals(1, run("/marker 3 65 7 0xff8000 3"));
        tick(4);
        List<Particle> dust = level().particles.stream().filter(p -> p.type() instanceof DustParticleOptions).toList();
        // Eight per tick on two ticks = 16, so a duration of 3 again spawns on two ticks.
        assertEquals(16, dust.size());
        for (int i = 0; i < 16; i++) {
            Particle p = dust.get(i);
            assertEquals(3.5, p.x(), 1e-9);
            // i % 8 restarts the column each tick, giving heights 65, 65.5, …, 68.5 above the
            // block centre (3.5, 7.5).
            assertEquals(65 + (i % 8) * 0.5, p.y(), 1e-9);
            assertEquals(7.5, p.z(), 1e-9);
            DustParticleOptions o = (DustParticleOptions) p.type();
            assertEquals(1.0F, o.color().x(), 1e-6);
            assertEquals(128 / 255.0F, o.color().y(), 1e-6);
            assertEquals(0.0F, o.color().z(), 1e-6);
            assertEquals(1.5F, o.scale(), 1e-6);
            assertEquals(0.05, p.dx(), 1e-9);
        }
        assertEquals(0, run("/marker 3 65 7 blurple 3"));
        assertEquals(List.of("Unknown color"), failures());
        tick(2);
        // A refused colour adds no marker. Two more ticks leave the count at 16, which also shows
        // the first marker has ended.
        assertEquals(16, level().particles.size());
    }

    @Test
    void dissolveShedsParticlesThenGivesVisibilityBack() {
        assertEquals(1, run("/dissolve " + id(zombie) + " 3"));
        assertTrue(zombie.m_20145_());
        assertEquals(1, HEARD.size());
        assertSame(zombie, HEARD.get(0).getEntity());
        assertEquals(3, HEARD.get(0).getDuration());
        assertFalse(HEARD.get(0).willDie());
        // true shows the entity was already registered as dissolving when listeners ran.
        assertEquals(List.of(true), DISSOLVING_WHEN_HEARD);
        tick(2);
        assertTrue(zombie.m_20145_());
        tick(1);
        // Still invisible after two ticks and visible after the third, so the duration counts
        // ticks.
        assertFalse(zombie.m_20145_());
        assertTrue(zombie.m_6084_());
        // 0.6 x 1.95 x 4 = 4.68, so four spawn points a tick, each a poof and a soul.
        List<Particle> poofs = particles(ParticleTypes.f_123759_);
        List<Particle> souls = particles(ParticleTypes.f_123746_);
        // Four spawn points a tick over three ticks = 12.
        assertEquals(12, poofs.size());
        assertEquals(12, souls.size());
        for (int i = 0; i < 12; i++) {
            Particle p = poofs.get(i);
            // Each soul shares its poof's position exactly.
            assertEquals(p.x(), souls.get(i).x(), 0);
            assertTrue(Math.abs(p.x() - 0.5) <= 0.3 && Math.abs(p.z() - 5.5) <= 0.3);
            assertTrue(p.y() >= 64 && p.y() <= 64 + 1.95F);
            assertEquals(0.02, p.speed(), 1e-9);
            assertEquals(0.01, souls.get(i).speed(), 1e-9);
        }
        tick(1);
        // One more tick adds nothing: 12 + 12 = 24 is everything the dissolve produced.
        assertEquals(24, level().particles.size());
    }

    @Test
    void dissolveToDeathIgnoresASecondStartAndKeepsEarlierInvisibility() {
        Zombie hidden = spawnZombie(3.5, 64, 5.5);
        hidden.m_6842_(true);
        assertEquals(1, run("/dissolve " + id(zombie) + " 2 true"));
        // The second start still returns 1 but posts no event and keeps the first run's duration
        // of 2 and its death flag.
        assertEquals(1, run("/dissolve " + id(zombie) + " 1 false"));
        assertEquals(1, run("/dissolve " + id(hidden) + " 1"));
        // Two events: the zombie's first start and hidden's; the repeat start is not heard.
        assertEquals(2, HEARD.size());
        tick(1);
        assertTrue(zombie.m_6084_());
        // hidden was invisible before its one-tick dissolve, so the dissolve ending leaves it
        // invisible.
        assertTrue(hidden.m_20145_());
        assertTrue(hidden.m_6084_());
        tick(1);
        assertFalse(zombie.m_6084_());
        tick(1);
        // It dies when its two ticks end and is gone from the level one tick later.
        assertNull(level().m_8791_(zombie.m_20148_()));
    }

    @Test
    void markKeepsTagsInPersistentDataAndHasCountsCarriers() {
        // A second, unmarked zombie, so has must count carriers rather than every entity.
        spawnZombie(3.5, 64, 5.5);
        assertEquals(1, run("/mark " + id(zombie) + " add ee_minion"));
        assertEquals(1, run("/mark " + id(zombie) + " add ee_boss"));
        // Adding a tag the entity already has still returns 1 but stores no second copy, so the
        // list stays at 2.
        assertEquals(1, run("/mark " + id(zombie) + " add ee_boss"));
        // 8 is NBT's string tag type; marks are a list of strings kept in the order they were
        // added.
        ListTag marks = zombie.getPersistentData().m_128469_("UsefullCommandsData").m_128437_("marks", 8);
        assertEquals(2, marks.size());
        assertEquals("ee_boss", marks.m_128778_(1));
        assertEquals(1, run("/mark @e has ee_boss"));
        assertEquals(1, run("/mark " + id(zombie) + " remove ee_boss"));
        assertEquals(0, run("/mark @e has ee_boss"));
        assertEquals(1, run("/mark @e has ee_minion"));
        assertEquals(1, marks.size());
    }

    @Test
    void runchainRunsTheCommandAfterTheDelayAsTheSourceThatScheduledIt() {
        assertEquals(1, run("/runchain 2 mark @s add ee_chained"));
        tick(1);
        assertFalse(MarkSystem.hasMark(player(), "ee_chained"));
        tick(1);
        // Delay 2: the command has not run after one tick and has run after the second. @s
        // resolves to the player who scheduled it.
        assertTrue(MarkSystem.hasMark(player(), "ee_chained"));
        // The base respawns zombies but keeps the same player, so the mark is removed by hand.
        MarkSystem.removeMark(player(), "ee_chained");
    }

    @Test
    void runchainWithDelayZeroRunsNextTickAndAFailureStaysSilent() {
        // Returns 1 even though the chained glow will fail, because scheduling is all that happens
        // now.
        assertEquals(1, run("/runchain 0 glow " + id(zombie) + " 2 blurple"));
        assertEquals(1, run("/runchain 1 glow " + id(zombie) + " 2"));
        tick(1);
        // The failed chained glow's reply is never sent to the player.
        assertTrue(failures().isEmpty());
        assertTrue(zombie.m_21023_(MobEffects.f_19619_));
        // Only the valid chained glow sent a packet.
        assertEquals(1, PacketHandler.CHANNEL.delivered.size());
        // Runs the 2-tick glow out so its static state does not reach the next test.
        tick(2);
    }

    @Test
    void scaleInPersistentDataScalesTheHitboxOfLivingEntitiesOnly() {
        CompoundTag data = new CompoundTag();
        data.m_128350_("scale", 2.0F);
        zombie.getPersistentData().m_128365_("UsefullCommandsData", data);
        zombie.m_6210_();
        assertEquals(1.2F, zombie.m_20205_(), 1e-6);
        assertEquals(3.9F, zombie.m_20206_(), 1e-6);
        // Scale 2 doubles width 0.6 to 1.2 and height 1.95 to 3.9. Eye height is 0.85 of height,
        // so 1.95 × 0.85 × 2 = 3.315.
        assertEquals(1.95F * 0.85F * 2, zombie.m_20192_(), 1e-5);
        data.m_128350_("scale", 0.0F);
        zombie.m_6210_();
        assertEquals(0.6F, zombie.m_20205_(), 1e-6);
        // A scale of 0 brings back the default size instead of shrinking the hitbox to nothing.
        assertEquals(1.95F, zombie.m_20206_(), 1e-6);
        ItemEntity item = new ItemEntity(level(), 0, 64, 0, ItemStack.f_41583_);
        CompoundTag itemData = new CompoundTag();
        itemData.m_128350_("scale", 2.0F);
        item.getPersistentData().m_128365_("UsefullCommandsData", itemData);
        item.m_6210_();
        // The item keeps its 0.25 width, so only living entities are scaled.
        assertEquals(0.25F, item.m_20205_(), 1e-6);
    }

    @Test
    void apiCallsFromAnotherModWork() {
        Zombie walker = spawnZombie(3.5, 64, 5.5);
        Zombie doomed = spawnZombie(-3.5, 64, 5.5);
        UsefullCommandsAPI.glow(zombie, 2);
        UsefullCommandsAPI.floatEntity(zombie, 2);
        UsefullCommandsAPI.applyAura(zombie, new ResourceLocation("minecraft", "heart"), 2);
        UsefullCommandsAPI.trail(walker, new ResourceLocation("minecraft", "smoke"), 2);
        UsefullCommandsAPI.placeMarker(level(), new Vec3(1, 70, 1), 0xFF0000, 2);
        UsefullCommandsAPI.dissolve(walker, 1);
        UsefullCommandsAPI.dissolve(doomed, 1, true);
        // Two events: one per dissolve call, in call order.
        assertEquals(2, HEARD.size());
        assertFalse(HEARD.get(0).willDie());
        assertTrue(HEARD.get(1).willDie());
        walker.m_20334_(0.5, 0, 0);
        tick(1);
        // Glow called without a colour puts the entity in the white team.
        assertEquals("uc_glow_white", team(zombie));
        assertTrue(zombie.m_21023_(MobEffects.f_19591_));
        assertEquals(0.05, zombie.m_20184_().f_82480_, 1e-9);
        assertEquals(3, particles(ParticleTypes.f_123750_).size());
        assertEquals(3, particles(ParticleTypes.SMOKE).size());
        // The marker draws its column of eight dust particles on the first tick.
        assertEquals(8, level().particles.stream().filter(p -> p.type() instanceof DustParticleOptions).count());
        assertFalse(walker.m_20145_());
        // After one tick, walker's one-tick dissolve has ended and doomed, flagged to die, is
        // dead.
        assertFalse(doomed.m_6084_());
        // Runs the remaining two-tick effects out before the next test.
        tick(1);
    }
}
