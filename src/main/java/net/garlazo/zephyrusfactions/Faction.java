/*
 * Holds one faction's state in memory: its name, leader, name lists for members, officers, allies,
 * enemies and invites, home, power, bank, upgrade levels and creation time. Limits on power,
 * members and chunks are not stored. They are worked out from the current upgrade level through
 * FactionUpgrades on each call, so raising a level changes the limit at once. Every list adder
 * skips duplicates. Raid state combines a 72-hour grace window, counted from createdAt, with the
 * power value.
 */
package net.garlazo.zephyrusfactions;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

/**
 * Faction - Data model untuk faction/klan.
 */
public class Faction {

    private String name;
    private String description;
    /**
     * Starts as "" rather than null; isLeader calls equals on this field, so it must never be set
     * to null.
     */
    private String leader;
    private double power;
    private double bank;
    /**
     * Player names; getMembers returns this live list, so edits to the returned list change the
     * faction directly.
     */
    private List<String> members;
    /**
     * Kept apart from members; addOfficer does not add the name to members, and removeMember does
     * not remove it from officers.
     */
    private List<String> officers;
    /**
     * Allies and enemies hold faction names, not player names.
     */
    private List<String> allies;
    private List<String> enemies;
    // Pending invites (player names), kept in memory only
    private List<String> invites;
    private Location home;
    
    // Upgrade levels (0 = default)
    private int upgradeChunkLevel;
    private int upgradePowerLevel;
    private int upgradeMemberLevel;
    private int upgradeRegenLevel;

    // Timestamp untuk grace period (epoch millis)
    private long createdAt;

    /**
     * 72 × 60 × 60 × 1000 = 259,200,000 ms.
     */
    private static final long GRACE_PERIOD_MS = 72L * 60L * 60L * 1000L; // 72 jam

    public Faction(String name) {
        // A new faction starts its grace period at construction; setCreatedAt can replace this
        // value.
        this.createdAt = System.currentTimeMillis(); // catat waktu pembuatan
        this.upgradeChunkLevel = 0;
        this.upgradePowerLevel = 0;
        this.upgradeMemberLevel = 0;
        this.upgradeRegenLevel = 0;
        this.name = name;
        this.description = "A faction on BlockHaven";
        this.leader = "";
        // Power starts at 0, so once the grace period ends the faction is raidable until it gains
        // power.
        this.power = 0;
        this.bank = 0;
        this.members = new ArrayList<>();
        this.officers = new ArrayList<>();
        this.allies = new ArrayList<>();
        this.enemies = new ArrayList<>();
        this.invites = new ArrayList<>();
    }

    // === Getters & Setters ===
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public String getLeader() { return leader; }
    public void setLeader(String leader) { this.leader = leader; }

    public double getPower() { return power; }
    public void setPower(double power) { this.power = power; }
    /**
     * Capped at the current maximum: if getMaxPower() returns 100 and power is 95, addPower(10)
     * leaves 100.
     */
    public void addPower(double amount) { this.power = Math.min(getMaxPower(), this.power + amount); }
    /**
     * Floors at 0: power 3 minus 5 gives 0. setPower has no such floor.
     */
    public void removePower(double amount) { this.power = Math.max(0, this.power - amount); }
    public double getMaxPower() { return FactionUpgrades.getMaxPower(upgradePowerLevel); }

    public double getBank() { return bank; }
    public void setBank(double bank) { this.bank = bank; }
    /**
     * Has no upper limit.
     */
    public void addBank(double amount) { this.bank += amount; }
    /**
     * Withdrawing more than the balance leaves 0 rather than going negative.
     */
    public void removeBank(double amount) { this.bank = Math.max(0, this.bank - amount); }

    // === Members ===
    public List<String> getMembers() { return members; }
    /**
     * Does not check getMaxMembers.
     */
    public void addMember(String player) { if (!members.contains(player)) members.add(player); }
    public void removeMember(String player) { members.remove(player); }
    public boolean isMember(String player) { return members.contains(player); }
    public int getMemberCount() { return members.size(); }
    public int getMaxMembers() { return FactionUpgrades.getMemberLimit(upgradeMemberLevel); }

    // === Officers ===
    public List<String> getOfficers() { return officers; }
    public void addOfficer(String player) { if (!officers.contains(player)) officers.add(player); }
    public void removeOfficer(String player) { officers.remove(player); }
    public boolean isOfficer(String player) { return officers.contains(player); }

    // === Allies ===
    public List<String> getAllies() { return allies; }
    public void addAlly(String faction) { if (!allies.contains(faction)) allies.add(faction); }
    public void removeAlly(String faction) { allies.remove(faction); }
    public boolean isAlly(String faction) { return allies.contains(faction); }

    // === Enemies ===
    public List<String> getEnemies() { return enemies; }
    public void addEnemy(String faction) { if (!enemies.contains(faction)) enemies.add(faction); }
    public void removeEnemy(String faction) { enemies.remove(faction); }
    public boolean isEnemy(String faction) { return enemies.contains(faction); }

    // === Invites ===
    public void addInvite(String player) { if (!invites.contains(player)) invites.add(player); }
    public void removeInvite(String player) { invites.remove(player); }
    public boolean isInvited(String player) { return invites.contains(player); }

    public boolean isLeader(String player) { return leader.equals(player); }

    // === Home ===
    public Location getHome() { return home; }
    public void setHome(Location home) { this.home = home; }
    public boolean hasHome() { return home != null; }

    // === Upgrades ===
    public int getUpgradeChunkLevel() { return upgradeChunkLevel; }
    public void setUpgradeChunkLevel(int level) { this.upgradeChunkLevel = level; }
    public int getUpgradePowerLevel() { return upgradePowerLevel; }
    public void setUpgradePowerLevel(int level) { this.upgradePowerLevel = level; }
    public int getUpgradeMemberLevel() { return upgradeMemberLevel; }
    public void setUpgradeMemberLevel(int level) { this.upgradeMemberLevel = level; }
    public int getUpgradeRegenLevel() { return upgradeRegenLevel; }
    public void setUpgradeRegenLevel(int level) { this.upgradeRegenLevel = level; }
    public int getChunkLimit() { return FactionUpgrades.getChunkLimit(upgradeChunkLevel); }

    // === Grace Period & Raid System ===
    public long getCreatedAt() { return createdAt; }
    public void setCreatedAt(long createdAt) { this.createdAt = createdAt; }

    /**
     * Faction baru dibuat kurang dari 72 jam yang lalu - tidak bisa di-raid.
     */
    public boolean isInGracePeriod() {
        // The comparison is strict: a faction created at time T is in grace at T+71h but not at
        // exactly T+72h.
        return (System.currentTimeMillis() - createdAt) < GRACE_PERIOD_MS;
    }

    public long getGraceTimeRemaining() {
        // Example: 10 hours after creation this gives 62 hours in ms; past 72 hours the negative
        // result is clamped to 0.
        long remaining = GRACE_PERIOD_MS - (System.currentTimeMillis() - createdAt);
        return Math.max(0L, remaining);
    }

    /**
     * Faction bisa di-raid jika:
     * - tidak dalam grace period (72 jam)
     * - power habis (<= 0)
     */
    public boolean isRaidable() {
        // Grace is checked first, so a new faction with 0 power is still not raidable.
        if (isInGracePeriod()) {
            return false;
        }
        // Uses <= 0 because setPower can set a negative value even though removePower stops at 0.
        return getPower() <= 0;
    }
}
