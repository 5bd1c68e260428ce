/*
 * Unit tests on Faction, FactionUpgrades and the time formatters, with no server. They check that
 * each cost table has one entry per level from 0 to max, the limits each level gives, the 72 hour
 * grace window and the raidable rule, the bounds on power and bank, and day, hour and minute
 * formatting.
 */
package net.garlazo.zephyrusfactions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The faction rules: upgrade levels, grace and raids, power and bank bounds, times. */
class RulesTest {

    private static final long HOUR = 3600_000L;

    @Test
    void everyUpgradeLevelHasACostAndItsEffect() {
        // Costs are indexed by level 0..MAX, so each array holds MAX+1 entries.
        assertEquals(FactionUpgrades.MAX_CHUNK_LEVEL + 1, FactionUpgrades.CHUNK_COST.length);
        assertEquals(FactionUpgrades.MAX_POWER_LEVEL + 1, FactionUpgrades.POWER_COST.length);
        assertEquals(FactionUpgrades.MAX_MEMBER_LEVEL + 1, FactionUpgrades.MEMBER_COST.length);
        assertEquals(FactionUpgrades.MAX_REGEN_LEVEL + 1, FactionUpgrades.REGEN_COST.length);
        assertEquals(35, FactionUpgrades.getChunkLimit(FactionUpgrades.MAX_CHUNK_LEVEL));
        assertEquals(225, FactionUpgrades.getMaxPower(FactionUpgrades.MAX_POWER_LEVEL));
        assertEquals(35, FactionUpgrades.getMemberLimit(FactionUpgrades.MAX_MEMBER_LEVEL));
        assertEquals(2.0, FactionUpgrades.getRegenPerMinute(FactionUpgrades.MAX_REGEN_LEVEL));
        // A regen level beyond the max yields 0, not the max rate.
        assertEquals(0.0, FactionUpgrades.getRegenPerMinute(FactionUpgrades.MAX_REGEN_LEVEL + 1));
        Faction f = new Faction("Alpha");
        f.setUpgradeChunkLevel(2);
        f.setUpgradeMemberLevel(3);
        // Each level adds 5 to the base of 10: chunk level 2 gives 20, member level 3 gives 25.
        assertEquals(20, f.getChunkLimit());
        assertEquals(25, f.getMaxMembers());
    }

    @Test
    void graceProtectsForSeventyTwoHoursThenNoPowerMeansRaidable() {
        Faction f = new Faction("Alpha");
        // A new faction is in grace, so it is not raidable.
        assertTrue(f.isInGracePeriod());
        assertFalse(f.isRaidable());
        // One minute before the 72 hours end, grace holds and between 0 and 60000 ms remain.
        f.setCreatedAt(System.currentTimeMillis() - 72 * HOUR + 60_000);
        assertTrue(f.isInGracePeriod());
        assertTrue(f.getGraceTimeRemaining() > 0 && f.getGraceTimeRemaining() <= 60_000);
        f.setCreatedAt(System.currentTimeMillis() - 72 * HOUR - 1);
        assertFalse(f.isInGracePeriod());
        assertEquals(0, f.getGraceTimeRemaining());
        // Past grace the new object is raidable, and any positive power, even 0.1, protects it.
        assertTrue(f.isRaidable());
        f.setPower(0.1);
        assertFalse(f.isRaidable());
    }

    @Test
    void powerStaysBetweenZeroAndItsLevelsMaxAndTheBankAboveZero() {
        Faction f = new Faction("Alpha");
        f.setUpgradePowerLevel(2);
        // Power level 2 allows 150: 140+20 is held at 150, and removing 200 stops at 0, as does
        // the bank at 100-150.
        f.setPower(140);
        f.addPower(20);
        assertEquals(150, f.getPower());
        f.removePower(200);
        assertEquals(0, f.getPower());
        f.addBank(100);
        f.removeBank(150);
        assertEquals(0, f.getBank());
    }

    @Test
    void timesAreShownInDaysHoursAndMinutes() {
        // 25 hours plus 61 s is 1d 1j 1m in both formatters; 24 hours less 1 ms rounds down to 0d
        // 23j 59m.
        assertEquals("1d 1j 1m", FactionGUI.formatTime(25 * HOUR + 61_000));
        assertEquals("1d 1j 1m", PlayerListener.formatTime(25 * HOUR + 61_000));
        assertEquals("0d 23j 59m", FactionGUI.formatTime(24 * HOUR - 1));
    }
}
