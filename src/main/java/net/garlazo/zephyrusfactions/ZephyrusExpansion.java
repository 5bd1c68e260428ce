/*
 * Supplies PlaceholderAPI values under the zf identifier, so a placeholder such as %zf_power%
 * reaches onRequest with params "power". Each request resolves the player's faction through the
 * shared FactionManager and answers from that faction record, with fixed fallbacks for players
 * without a faction. Keys ending in _raw give the same text without colour codes.
 */
package net.garlazo.zephyrusfactions;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.jetbrains.annotations.NotNull;

public class ZephyrusExpansion extends PlaceholderExpansion {

    private final FactionManager fm = FactionManager.getInstance();

    @Override
    public @NotNull String getIdentifier() { return "zf"; }

    @Override
    public @NotNull String getAuthor() { return "ExampleDev"; }

    @Override
    public @NotNull String getVersion() { return "1.0"; }

    /**
     * Returning true keeps the expansion registered when PlaceholderAPI reloads its expansions.
     */
    @Override
    public boolean persist() { return true; }

    @Override
    public String onRequest(OfflinePlayer player, @NotNull String params) {
        // An absent player yields an empty string, not the factionless fallbacks.
        if (player == null) return "";

        String playerName = player.getName();
        String factionName = fm.getPlayerFaction(playerName);
        // A faction name with no matching record leaves faction null, so the player is answered as
        // factionless.
        Faction faction = factionName != null ? fm.getFaction(factionName) : null;

        // Params are lower-cased, so %zf_POWER% is answered the same as %zf_power%.
        switch (params.toLowerCase()) {

            case "faction" -> {
                if (faction == null) return ChatColor.GRAY + "Wilderness";
                return ChatColor.YELLOW + faction.getName();
            }

            case "faction_raw" -> {
                return faction != null ? faction.getName() : "Wilderness";
            }

            case "rank" -> {
                if (faction == null) return ChatColor.GRAY + "-";
                // Leader is tested before officer, so a leader also listed as officer still reads
                // Leader.
                if (faction.isLeader(playerName))  return ChatColor.GOLD   + "Leader";
                if (faction.isOfficer(playerName)) return ChatColor.YELLOW + "Officer";
                return ChatColor.WHITE + "Member";
            }

            case "rank_raw" -> {
                if (faction == null) return "-";
                if (faction.isLeader(playerName))  return "Leader";
                if (faction.isOfficer(playerName)) return "Officer";
                return "Member";
            }

            case "rank_color" -> {
                if (faction == null) return ChatColor.GRAY.toString();
                if (faction.isLeader(playerName))  return ChatColor.GOLD.toString();
                if (faction.isOfficer(playerName)) return ChatColor.YELLOW.toString();
                return ChatColor.WHITE.toString();
            }

            case "power" -> {
                // Current power keeps one decimal and the maximum none: 12.345 becomes "12.3" and
                // 50.0 becomes "50"; String.format uses the default locale, so the decimal mark
                // can be a comma.
                return faction != null ? String.format("%.1f", faction.getPower()) : "0.0";
            }

            case "power_max" -> {
                return faction != null ? String.format("%.0f", faction.getMaxPower()) : "0";
            }

            case "members" -> {
                return faction != null ? String.valueOf(faction.getMemberCount()) : "0";
            }

            case "members_max" -> {
                return faction != null ? String.valueOf(faction.getMaxMembers()) : "0";
            }

            case "territory" -> {
                // Counts the chunks claimed now, while territory_max reads the faction's chunk
                // limit.
                return faction != null ? String.valueOf(fm.getClaimedChunkCount(faction.getName())) : "0";
            }

            case "territory_max" -> {
                return faction != null ? String.valueOf(faction.getChunkLimit()) : "0";
            }

            case "bank" -> {
                return faction != null ? String.format("%.2f", faction.getBank()) : "0.00";
            }

            case "leader" -> {
                return faction != null ? faction.getLeader() : "-";
            }

            case "grace" -> {
                if (faction == null) return ChatColor.GRAY + "-";
                // Grace period is checked before raidable; a faction that is neither is shown as
                // protected.
                if (faction.isInGracePeriod()) {
                    return ChatColor.GREEN + "Grace Period (" + FactionGUI.formatTime(faction.getGraceTimeRemaining()) + ")";
                } else if (faction.isRaidable()) {
                    return ChatColor.RED + "RAIDABLE!";
                } else {
                    return ChatColor.YELLOW + "Terlindungi";
                }
            }

            case "raidable" -> {
                return faction != null && faction.isRaidable() ? "true" : "false";
            }

            case "allies" -> {
                return faction != null ? String.valueOf(faction.getAllies().size()) : "0";
            }

            case "enemies" -> {
                return faction != null ? String.valueOf(faction.getEnemies().size()) : "0";
            }

            case "description" -> {
                return faction != null ? faction.getDescription() : "-";
            }

            // Null tells PlaceholderAPI the key is unknown, unlike the fallbacks above, which
            // return text.
            default -> { return null; }
        }
    }
}
