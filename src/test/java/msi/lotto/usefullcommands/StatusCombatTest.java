/*
 * Exercises the mod's stun, silence, iframes, heal, disarm, cantblock, cantheal, exhaust,
 * maxhealth, truedamage, lifesteal, reflect and damage-multiplier effects. Each is applied either
 * by typing a command through run or by calling UsefullCommandsAPI directly. The level is then
 * advanced with tick to check that the effect lapses when it should. The shared fixtures are
 * player(), zombie, level() and spawnZombie from GameTestBase; the zombie starts at (0.5, 64, 5.5)
 * and the player at (0.5, 64, 0.5). The counts that run returns are the numbers of targets the
 * tests expect, such as 2 for @e with one zombie and the player, and 0 for a refused command,
 * whose message then shows up in failures().
 */
package msi.lotto.usefullcommands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StatusCombatTest extends GameTestBase {

    /**
     * Running at both ends means a test that fails midway cannot pass an item or changed food
     * values on to the next test; the 20 set here is what the refused /exhaust in the last test is
     * compared against.
     */
    @BeforeEach
    @AfterEach
    void emptyHandsAndFullFood() {
        player().m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        player().m_5810_();
        FoodData fd = player().m_36324_();
        fd.m_38705_(20);
        fd.m_38717_(5.0F);
        fd.m_150378_(0.0F);
    }

    static String id(Entity e) { return e.m_20149_(); }

    static ItemStack stack(Item item) { return new ItemStack(item); }

    /**
     * The tolerance of 1e-9 only absorbs floating-point noise, so any real movement of the entity
     * fails the check.
     */
    static void assertAt(Entity e, double x, double y, double z) {
        assertEquals(x, e.m_20185_(), 1e-9);
        assertEquals(y, e.m_20186_(), 1e-9);
        assertEquals(z, e.m_20189_(), 1e-9);
    }

    @Test
    void stunPinsTargetsAndCancelsTheirAttacksUntilItRunsOut() {
        ServerPlayer p = player();
        assertEquals(2, run("/stun @e 3"));
        // Each of the three effects is expected to carry the same amplifier of 255 and the same
        // duration of 3.
        for (MobEffect effect : List.of(MobEffects.f_19597_, MobEffects.f_19599_, MobEffects.f_19613_)) {
            assertEquals(255, zombie.m_21124_(effect).m_19564_());
            assertEquals(3, zombie.m_21124_(effect).m_19557_());
        }
        // Motion is given before the tick so that the position checks prove the stun cancels it;
        // once the stun is over, the same push moves the zombie to x 1.5.
        zombie.m_20334_(1, 0, 0);
        p.m_20334_(0, 0, 1);
        tick(1);
        assertAt(zombie, 0.5, 64, 5.5);
        assertEquals(0, zombie.m_20184_().m_82553_(), 1e-9);
        assertAt(p, 0.5, 64, 0.5);
        assertTrue(UsefullCommandsAPI.isStunned(zombie) && UsefullCommandsAPI.isStunned(p));
        assertFalse(zombie.attack(p, 4));
        assertFalse(p.attack(zombie, 4));
        assertEquals(20, p.m_21223_(), 1e-6);
        assertEquals(20, zombie.m_21223_(), 1e-6);

        // Ticks 2 and 3 reach the duration of 3, so by then isStunned and the first of the effects
        // must both be gone.
        tick(2);
        assertFalse(UsefullCommandsAPI.isStunned(zombie) || UsefullCommandsAPI.isStunned(p));
        assertFalse(zombie.m_21023_(MobEffects.f_19597_));
        zombie.m_20334_(1, 0, 0);
        tick(1);
        assertAt(zombie, 1.5, 64, 5.5);
        // Without the stun the 4-point hit lands: 20 - 4 = 16.
        assertTrue(zombie.attack(p, 4));
        assertEquals(16, p.m_21223_(), 1e-6);
    }

    @Test
    void silenceLastsUntilGameTimePlusDuration() {
        long now = level().m_46467_();
        assertEquals(2, run("/silence @e 5"));
        // The mark holds an absolute game time rather than a countdown: with now = T,
        // silenced_until is T + 5.
        assertEquals(now + 5, MarkSystem.getOrCreate(zombie).m_128454_("silenced_until"));
        tick(4);
        assertTrue(UsefullCommandsAPI.isSilenced(zombie) && UsefullCommandsAPI.isSilenced(player()));
        // On the fifth tick the game time equals silenced_until and the silence already counts as
        // over, so the end time is exclusive.
        tick(1);
        assertFalse(UsefullCommandsAPI.isSilenced(zombie) || UsefullCommandsAPI.isSilenced(player()));
    }

    @Test
    void iframesCancelEveryAttackWhileTheyRun() {
        assertEquals(1, run("/iframes " + id(zombie) + " 3"));
        // The command writes the duration straight into the zombie's f_19802_ counter.
        assertEquals(3, zombie.f_19802_);
        assertFalse(player().attack(zombie, 5));
        assertFalse(zombie.m_6469_(zombie.m_269291_().m_269425_(), 5));
        tick(2);
        assertTrue(UsefullCommandsAPI.hasIframes(zombie));
        // The third tick ends the frames, so the next 5-point hit takes health from 20 to 15.
        tick(1);
        assertFalse(UsefullCommandsAPI.hasIframes(zombie));
        assertTrue(player().attack(zombie, 5));
        assertEquals(15, zombie.m_21223_(), 1e-6);
    }

    @Test
    void healRaisesHealthUpToMaxWithHearts() {
        zombie.m_21153_(10);
        player().m_21153_(15);
        assertEquals(1, run("/heal " + id(zombie) + " 4"));
        assertEquals(14, zombie.m_21223_(), 1e-6);
        // One heal is expected to produce exactly ten particles, each within half a block of the
        // zombie's x 0.5 and z 5.5, and between y 64 and 64 plus m_20206_.
        assertEquals(10, level().particles.size());
        for (ServerLevel.Particle pt : level().particles) {
            assertEquals(ParticleTypes.f_123750_, pt.type());
            assertTrue(Math.abs(pt.x() - 0.5) <= 0.5 && Math.abs(pt.z() - 5.5) <= 0.5);
            assertTrue(pt.y() >= 64 && pt.y() <= 64 + zombie.m_20206_());
        }
        // 15 + 100 would go past the maximum, so the result is clamped at 20.
        assertEquals(1, run("/heal @s 100"));
        assertEquals(20, player().m_21223_(), 1e-6);
    }

    @Test
    void disarmDropsTheMainHandItemIntoTheLevel() {
        Item sword = new Item(new Item.Properties());
        zombie.m_21008_(InteractionHand.MAIN_HAND, stack(sword));
        assertEquals(1, run("/disarm " + id(zombie)));
        assertTrue(zombie.m_21205_().m_41619_());
        // There should be exactly one item entity, dropped at the zombie's own position (0.5, 64,
        // 5.5).
        List<ItemEntity> drops = level().entities().stream()
                .filter(e -> e instanceof ItemEntity).map(e -> (ItemEntity) e).toList();
        assertEquals(1, drops.size());
        assertEquals(sword, drops.get(0).m_32055_().m_41720_());
        assertAt(drops.get(0), 0.5, 64, 5.5);
        // Empty hands drop nothing, and the item entity is not living, so it is not counted.
        assertEquals(2, run("/disarm @e"));
        assertEquals(1, level().entities().stream().filter(e -> e instanceof ItemEntity).count());
    }

    @Test
    void cantblockCancelsShieldRightClicksOnlyWhileItRuns() {
        ServerPlayer p = player();
        p.m_21008_(InteractionHand.MAIN_HAND, stack(new ShieldItem(new Item.Properties())));
        assertTrue(p.useItem(InteractionHand.MAIN_HAND));
        assertTrue(p.m_6117_());
        assertEquals(1, run("/cantblock @s 2"));
        // Applying the effect also stops a block that is already in progress, not just later
        // right-clicks.
        assertFalse(p.m_6117_());
        assertFalse(p.useItem(InteractionHand.MAIN_HAND));
        assertFalse(p.m_6117_());
        p.m_21008_(InteractionHand.MAIN_HAND, stack(new Item(new Item.Properties())));
        // Only shields are refused: an ordinary item in the same hand can still be used.
        assertTrue(p.useItem(InteractionHand.MAIN_HAND));
        p.m_21008_(InteractionHand.MAIN_HAND, stack(new ShieldItem(new Item.Properties())));
        tick(2);
        // Once the two-tick duration has passed, the shield can be raised again.
        assertTrue(p.useItem(InteractionHand.MAIN_HAND));
        assertTrue(p.m_6117_());
    }

    @Test
    void cantHealCancelsEveryHealWhileItRuns() {
        zombie.m_21153_(10);
        assertEquals(1, run("/cantheal " + id(zombie) + " 2"));
        run("/heal " + id(zombie) + " 5");
        tick(1);
        // After one tick the 2-tick window is still open, so both the command heal and this direct
        // m_5634_ call leave health at 10.
        zombie.m_5634_(5);
        assertEquals(10, zombie.m_21223_(), 1e-6);
        tick(1);
        // The second tick closes the window, so this heal lands: 10 + 5 = 15.
        zombie.m_5634_(5);
        assertEquals(15, zombie.m_21223_(), 1e-6);
    }

    @Test
    void exhaustEmptiesFoodOfPlayersOnly() {
        assertEquals(1, run("/exhaust @s"));
        FoodData fd = player().m_36324_();
        assertEquals(0, fd.m_38702_());
        assertEquals(0, fd.m_38722_(), 1e-6);
        assertEquals(20, fd.getExhaustionLevel(), 1e-6);
        // A zombie id is a valid selector but names no player, so the command affects no one,
        // returns 0 and records "No player was found" instead of a parse error.
        assertEquals(0, run("/exhaust " + id(zombie)));
        assertEquals("No player was found", failures().get(0));
    }

    @Test
    void maxHealthBonusReplacesAnEarlierOneAndEndsWithItsDuration() {
        ServerPlayer p = player();
        // Adding 10 to a base of 20 gives 30, and health rises with the maximum instead of staying
        // at 20.
        assertEquals(2, run("/maxhealth @e 10 3"));
        assertEquals(30, p.m_21233_(), 1e-6);
        assertEquals(30, p.m_21223_(), 1e-6);
        assertEquals(30, zombie.m_21223_(), 1e-6);
        // A second bonus replaces the first rather than stacking: 20 + 5 = 25, not 35, and health
        // falls with the maximum from 30 to 25.
        assertEquals(1, run("/maxhealth " + id(zombie) + " 5 3"));
        assertEquals(25, zombie.m_21233_(), 1e-6);
        assertEquals(25, zombie.m_21223_(), 1e-6);
        tick(2);
        assertEquals(30, p.m_21233_(), 1e-6);
        assertEquals(25, zombie.m_21233_(), 1e-6);
        // Both bonuses were applied at the same game time with a duration of 3, so they end on the
        // same tick.
        tick(1);
        assertEquals(20, p.m_21233_(), 1e-6);
        assertEquals(20, zombie.m_21233_(), 1e-6);
        // health raised with the bonus comes down to the restored maximum
        assertEquals(20, p.m_21223_(), 1e-6);
        assertEquals(20, zombie.m_21223_(), 1e-6);
    }

    @Test
    void truedamageLowersHealthPastEveryHookAndStopsAtZero() {
        run("/iframes " + id(zombie) + " 2");
        assertEquals(1, run("/truedamage " + id(zombie) + " 7"));
        // The hit lands despite active iframes: 20 - 7 = 13, and the frame counter is reset to 0
        // rather than refilled.
        assertEquals(13, zombie.m_21223_(), 1e-6);
        assertEquals(0, zombie.f_19802_);
        run("/truedamage " + id(zombie) + " 30");
        // 13 - 30 would be negative, so health is expected to stop at 0.
        assertEquals(0, zombie.m_21223_(), 1e-6);
        player().f_19802_ = 15;
        assertEquals(1, run("/truedamage @s 7"));
        assertEquals(13, player().m_21223_(), 1e-6);
        assertEquals(0, player().f_19802_);
        // Advances past the two-tick iframes duration given at the start of the test.
        tick(2);
    }

    @Test
    void lifestealHurtsTheTargetAndHealsTheAttackerByTheAmount() {
        ServerPlayer p = player();
        p.m_21153_(10);
        assertEquals(1, run("/lifesteal @s " + id(zombie) + " 6"));
        // Both sides change by the same 6: the zombie goes from 20 to 14 and the attacker from 10
        // to 16.
        assertEquals(14, zombie.m_21223_(), 1e-6);
        assertEquals(16, p.m_21223_(), 1e-6);
        // The attacker gains the amount even when the hit on the target is cancelled.
        Zombie shielded = spawnZombie(3, 64, 3);
        run("/iframes " + id(shielded) + " 1");
        run("/lifesteal @s " + id(shielded) + " 3");
        assertEquals(20, shielded.m_21223_(), 1e-6);
        assertEquals(19, p.m_21223_(), 1e-6);
        tick(1);
    }

    @Test
    void reflectReturnsTheFirstLivingHitOnceAndExpires() {
        ServerPlayer p = player();
        assertEquals(1, run("/reflect " + id(zombie) + " 100"));
        // This hit has no player behind it, so it is taken in full (20 - 3 = 17) and does not use
        // up the reflect.
        zombie.m_6469_(zombie.m_269291_().m_269425_(), 3);
        assertEquals(17, zombie.m_21223_(), 1e-6);
        // Clearing the frame counter before each hit stops the previous hit's frames from
        // cancelling the next one.
        zombie.f_19802_ = 0;
        player().attack(zombie, 5);
        assertEquals(17, zombie.m_21223_(), 1e-6);
        // The player's hit comes back to the player: the zombie keeps 17 and the player drops from
        // 20 to 15.
        assertEquals(15, p.m_21223_(), 1e-6);
        zombie.f_19802_ = 0;
        player().attack(zombie, 5);
        // The reflect is used up after one living hit even though 100 ticks remain, so this 5
        // lands: 17 - 5 = 12.
        assertEquals(12, zombie.m_21223_(), 1e-6);
        assertEquals(15, p.m_21223_(), 1e-6);

        Zombie second = spawnZombie(3, 64, 3);
        run("/reflect " + id(second) + " 2");
        tick(2);
        // The 2-tick reflect has expired, so the hit lands on the second zombie and the player
        // stays at 15.
        player().attack(second, 5);
        assertEquals(15, second.m_21223_(), 1e-6);
        assertEquals(15, p.m_21223_(), 1e-6);
    }

    @Test
    void damageMultipliersScaleHitsWhileTheyRun() {
        assertEquals(1, run("/damagemult @s 2 2"));
        assertEquals(1, run("/incomingmult " + id(zombie) + " 0.5 2"));
        // Both multipliers apply to the same hit: 10 x 2 outgoing x 0.5 incoming = 10, leaving the
        // zombie at 10.
        player().attack(zombie, 10);
        assertEquals(10, zombie.m_21223_(), 1e-6);
        Zombie other = spawnZombie(3, 64, 3);
        // This zombie has no incoming multiplier, so only the player's x2 counts: 3 x 2 = 6, and
        // 20 - 6 = 14.
        player().attack(other, 3);
        assertEquals(14, other.m_21223_(), 1e-6);
        zombie.f_19802_ = 0;
        // A hit that does not come from the player uses only the incoming multiplier: 4 x 0.5 = 2,
        // so 10 - 2 = 8.
        zombie.m_6469_(zombie.m_269291_().m_269425_(), 4);
        assertEquals(8, zombie.m_21223_(), 1e-6);
        tick(2);
        zombie.f_19802_ = 0;
        // Both durations ended at tick 2, so the 4 and the 3 now land unscaled: 8 - 4 = 4 and 14 -
        // 3 = 11.
        zombie.m_6469_(zombie.m_269291_().m_269425_(), 4);
        assertEquals(4, zombie.m_21223_(), 1e-6);
        other.f_19802_ = 0;
        player().attack(other, 3);
        assertEquals(11, other.m_21223_(), 1e-6);
    }

    @Test
    void apiCallsFromAnotherModReachTheSameState() {
        ServerPlayer p = player();
        Zombie a = spawnZombie(3, 64, 3);
        Zombie b = spawnZombie(-3, 64, 3);
        long now = level().m_46467_();
        UsefullCommandsAPI.stun(a, 2);
        UsefullCommandsAPI.silence(a, 4);
        UsefullCommandsAPI.giveIframes(zombie, 2);
        assertTrue(UsefullCommandsAPI.isStunned(a) && UsefullCommandsAPI.hasIframes(zombie));
        // Silence set through the API writes the same silenced_until mark that the command writes,
        // at now + 4.
        assertEquals(now + 4, MarkSystem.getOrCreate(a).m_128454_("silenced_until"));
        // The 2-tick iframes from giveIframes cancel this hit, so the player's health stays at 20
        // for the reflect check below.
        assertFalse(p.attack(zombie, 5));

        b.m_21153_(10);
        UsefullCommandsAPI.heal(b, 3);
        UsefullCommandsAPI.cantHeal(b, 2);
        // The second heal falls inside the cantHeal window, so b stays at 10 + 3 = 13.
        UsefullCommandsAPI.heal(b, 3);
        assertEquals(13, b.m_21223_(), 1e-6);
        b.m_21008_(InteractionHand.MAIN_HAND, stack(new Item(new Item.Properties())));
        UsefullCommandsAPI.disarm(b);
        assertTrue(b.m_21205_().m_41619_());
        UsefullCommandsAPI.trueDamage(b, 3);
        // trueDamage 3 takes b down to 10, and the bonus of 10 then raises the maximum to 30 and
        // health to 20.
        UsefullCommandsAPI.maxHpBuff(b, 10, 2);
        assertEquals(30, b.m_21233_(), 1e-6);
        assertEquals(20, b.m_21223_(), 1e-6);

        p.m_21008_(InteractionHand.MAIN_HAND, stack(new ShieldItem(new Item.Properties())));
        UsefullCommandsAPI.cantBlock(p, 2);
        assertFalse(p.useItem(InteractionHand.MAIN_HAND));
        UsefullCommandsAPI.exhaust(p);
        assertEquals(0, p.m_36324_().m_38702_());

        Zombie c = spawnZombie(0, 64, -3);
        UsefullCommandsAPI.damageMult(p, 2, 2);
        UsefullCommandsAPI.incomingMult(c, 1.5F, 2);
        UsefullCommandsAPI.reflect(c, 2);
        // 2 x 1.5 in x 2 out is reflected; the player's outgoing 2 applies again on the way back.
        p.attack(c, 2);
        assertEquals(20, c.m_21223_(), 1e-6);
        assertEquals(8, p.m_21223_(), 1e-6);
        p.m_21153_(10);
        c.f_19802_ = 0;
        UsefullCommandsAPI.lifesteal(p, c, 4);
        // c loses 6, which is 4 x its incoming 1.5, while the player gains a plain 4, so the
        // player's outgoing x2 does not show up in this exchange.
        assertEquals(14, p.m_21223_(), 1e-6);
        assertEquals(14, c.m_21223_(), 1e-6);
        tick(4);
        // Four ticks reach the end time of the silence and outlast the 2-tick bonus, so b's
        // maximum is back at 20.
        assertFalse(UsefullCommandsAPI.isSilenced(a));
        assertEquals(20, b.m_21233_(), 1e-6);
    }

    @Test
    void argumentsOutOfRangeOrOfTheWrongKindAreRefusedBeforeAnyEffect() {
        assertEquals(0, run("/stun " + id(zombie) + " 0"));
        // The three refused commands leave their messages at indices 0, 2 and 4, so each refusal
        // is expected to add two entries to failures().
        assertEquals("Integer must not be less than 1, found 0", failures().get(0));
        assertEquals(0, run("/lifesteal @e " + id(zombie) + " 1"));
        assertEquals("Only one entity is allowed, but the provided selector allows more than one", failures().get(2));
        assertEquals(0, run("/exhaust @e"));
        assertEquals("Only players may be affected by this command, but the provided selector includes entities",
                failures().get(4));
        // Nothing took effect: there is no stun, food is still at the 20 the fixture set, and the
        // player's health of 20 was not touched by the refused lifesteal.
        assertFalse(UsefullCommandsAPI.isStunned(zombie));
        assertEquals(20, player().m_36324_().m_38702_());
        assertEquals(20, player().m_21223_(), 1e-6);
    }
}
