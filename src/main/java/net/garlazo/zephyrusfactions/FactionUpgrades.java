/*
 * Static level caps, bank costs and per-level effects for the four faction upgrade tracks, read by
 * the upgrade menu.
 */
package net.garlazo.zephyrusfactions;

public class FactionUpgrades {

    // ─── Limits ───────────────────────────────────────────────────────────────

    public static final int MAX_CHUNK_LEVEL  = 5;
    public static final int MAX_POWER_LEVEL  = 5;
    public static final int MAX_MEMBER_LEVEL = 5;
    public static final int MAX_REGEN_LEVEL  = 3;

    // ─── Biaya Upgrade (dari bank faction) ────────────────────────────────────

    // Index n = biaya untuk naik ke level n (index 0 tidak dipakai).
    public static final double[] CHUNK_COST  = {0, 500, 1500, 3000, 6000, 10000};
    /**
     * Each cost array has max level plus one entries, so index currentLevel + 1 stays in range
     * whenever currentLevel is below the cap.
     */
    public static final double[] POWER_COST  = {0, 500, 1500, 3000, 6000, 10000};
    public static final double[] MEMBER_COST = {0, 300, 900,  2000, 4000, 8000};
    public static final double[] REGEN_COST  = {0, 2000, 5000, 10000};

    // ─── Dampak Per Level ─────────────────────────────────────────────────────

    public static int getChunkLimit(int level) {
        // Level 0 allows 10 chunks, and each level adds 5, up to 35 at level 5.
        return 10 + (level * 5);
    }

    public static double getMaxPower(int level) {
        // Level 0 gives 100, and level 5 gives 225.
        return 100 + (level * 25);
    }

    public static int getMemberLimit(int level) {
        return 10 + (level * 5);
    }

    public static double getRegenPerMinute(int level) {
        // Level 0, and any level outside 1 to 3, gives no regeneration.
        return switch (level) {
            case 1 -> 0.5;
            case 2 -> 1.0;
            case 3 -> 2.0;
            default -> 0.0;
        };
    }
}
