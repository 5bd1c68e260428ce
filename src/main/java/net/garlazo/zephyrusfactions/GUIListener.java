/*
 * Turns clicks in the faction inventory menus into actions. A menu is recognised by its
 * color-stripped title, every click in it is cancelled so items cannot be moved, and the raw slot
 * number picks the action. Upgrade clicks check leadership, price the next level from
 * FactionUpgrades, pay it from the faction bank, raise the level, save, and redraw the menu. All
 * faction data comes from the shared FactionManager instance.
 */
package net.garlazo.zephyrusfactions;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class GUIListener implements Listener {

    /**
     * Set when the class loads, which is the same shared instance the rest of the plugin gets.
     */
    private static final FactionManager fm = FactionManager.getInstance();

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) return;

        String title = ChatColor.stripColor(event.getView().getTitle());
        Player player = (Player) event.getWhoClicked();

        // Titles are matched by substring, so any title containing one of these phrases is treated
        // as a faction menu.
        if (!title.contains("Faction Menu") &&
                !title.contains("Faction Upgrades") &&
                !title.contains("Faction Members")) return;

        // The click is cancelled before the null checks, so clicks on empty slots are blocked as
        // well.
        event.setCancelled(true);
        if (event.getCurrentItem() == null) return;
        if (event.getCurrentItem().getItemMeta() == null) return;

        // "Faction Menu" is tested first, so a title containing several of the phrases goes to the
        // main menu.
        if (title.contains("Faction Menu")) {
            // The raw slot indexes the whole view with the top inventory first, which is what the
            // case numbers below are matched against.
            handleMainMenu(player, event.getRawSlot(), event.isRightClick());
        } else if (title.contains("Faction Upgrades")) {
            handleUpgradesMenu(player, event.getRawSlot());
        } else if (title.contains("Faction Members")) {
            handleMembersMenu(player, event.getRawSlot());
        }
    }

    // ─── Main Menu Handlers ───────────────────────────────────────────────────

    private void handleMainMenu(Player player, int slot, boolean rightClick) {
        switch (slot) {
            case 19 -> FactionGUI.openMembersMenu(player); // View members

            case 21 -> { // Map
                // The menu is closed before the command runs as the player, so its output is not
                // hidden behind the inventory.
                player.closeInventory();
                player.performCommand("f map");
            }

            case 23 -> FactionGUI.openUpgradesMenu(player); // Upgrades

            case 30 -> { // Bank info
                player.sendMessage(ChatColor.GOLD + "== Faction Bank ==");
                player.sendMessage(ChatColor.GRAY + "Gunakan /f bank deposit <jumlah> atau /f bank withdraw <jumlah>");
            }

            case 32 -> { // Home / Set Home
                String factionName = fm.getPlayerFaction(player.getName());
                // A player with no faction, or whose faction is missing, gets no message at all.
                if (factionName == null) return;
                Faction f = fm.getFaction(factionName);
                if (f == null) return;

                // A right click sets the home, which only the leader may do. Any other click
                // teleports to the home.
                if (rightClick) {
                    if (!f.isLeader(player.getName())) {
                        player.sendMessage(ChatColor.RED + "Hanya leader yang bisa set home!");
                        return;
                    }
                    f.setHome(player.getLocation());
                    // Saved at once, so the new home is written to disk straight away.
                    fm.save();
                    player.sendMessage(ChatColor.GREEN + "[+] Faction home berhasil di-set!");
                    player.closeInventory();
                    // The menu is reopened so it shows the new home.
                    FactionGUI.openMainMenu(player);
                } else {
                    if (!f.hasHome()) {
                        player.sendMessage(ChatColor.RED + "Faction home belum di-set!");
                        return;
                    }
                    player.closeInventory();
                    player.teleport(f.getHome());
                    player.sendMessage(ChatColor.GREEN + "[+] Teleport ke faction home!");
                }
            }

            case 25 -> { // Diplomacy
                player.sendMessage(ChatColor.GOLD + "== Diplomacy ==");
                player.sendMessage(ChatColor.GRAY + "Gunakan /f ally <faction> dan /f enemy <faction>");
            }

            case 49 -> player.closeInventory(); // Close
        }
    }

    // ─── Upgrades Menu Handlers ───────────────────────────────────────────────

    private void handleUpgradesMenu(Player player, int slot) {
        String factionName = fm.getPlayerFaction(player.getName());
        if (factionName == null) {
            player.sendMessage(ChatColor.RED + "Kamu tidak punya faction!");
            return;
        }
        Faction f = fm.getFaction(factionName);
        if (f == null) return;

        // The leader check comes before the slot switch, so a non-leader clicking the back button
        // at slot 49 gets this message instead of returning to the main menu.
        if (!f.isLeader(player.getName())) {
            player.sendMessage(ChatColor.RED + "Hanya leader yang bisa upgrade!");
            return;
        }

        switch (slot) {
            case 20 -> tryUpgrade(player, f, "chunk");
            case 22 -> tryUpgrade(player, f, "power");
            case 24 -> tryUpgrade(player, f, "member");
            case 31 -> tryUpgrade(player, f, "regen");
            case 49 -> FactionGUI.openMainMenu(player);
        }
    }

    /**
     * The first switch reads the current level, the cap and the next level's cost. The cost is 0
     * at the cap, which is never charged because the cap check returns first. For example, chunk
     * level 2 costs CHUNK_COST[3] = 3000. A bank of 3500 drops to 500, and the chunk level becomes
     * 3.
     */
    private void tryUpgrade(Player player, Faction f, String type) {
        int currentLevel;
        int maxLevel;
        double cost;

        switch (type) {
            case "chunk" -> {
                currentLevel = f.getUpgradeChunkLevel();
                maxLevel = FactionUpgrades.MAX_CHUNK_LEVEL;
                // The guard keeps the index in range: at level 5, index 6 would be past the end of
                // the array.
                cost = currentLevel < maxLevel ? FactionUpgrades.CHUNK_COST[currentLevel + 1] : 0;
            }
            case "power" -> {
                currentLevel = f.getUpgradePowerLevel();
                maxLevel = FactionUpgrades.MAX_POWER_LEVEL;
                cost = currentLevel < maxLevel ? FactionUpgrades.POWER_COST[currentLevel + 1] : 0;
            }
            case "member" -> {
                currentLevel = f.getUpgradeMemberLevel();
                maxLevel = FactionUpgrades.MAX_MEMBER_LEVEL;
                cost = currentLevel < maxLevel ? FactionUpgrades.MEMBER_COST[currentLevel + 1] : 0;
            }
            case "regen" -> {
                currentLevel = f.getUpgradeRegenLevel();
                maxLevel = FactionUpgrades.MAX_REGEN_LEVEL;
                cost = currentLevel < maxLevel ? FactionUpgrades.REGEN_COST[currentLevel + 1] : 0;
            }
            // An unknown type returns without a message. This branch also lets the compiler see
            // the three locals as assigned in every other case.
            default -> { return; }
        }

        if (currentLevel >= maxLevel) {
            player.sendMessage(ChatColor.RED + "Upgrade ini sudah MAX!");
            return;
        }

        // A bank exactly equal to the cost is enough.
        if (f.getBank() < cost) {
            player.sendMessage(ChatColor.RED + "Bank faction tidak cukup! Butuh $" + String.format("%.0f", cost));
            return;
        }

        // Apply upgrade
        f.removeBank(cost);
        int newLevel = currentLevel + 1;
        switch (type) {
            case "chunk" -> {
                f.setUpgradeChunkLevel(newLevel);
                player.sendMessage(ChatColor.GREEN + "[+] Chunk Limit Lv " + newLevel + "! Bisa claim " + f.getChunkLimit() + " chunk.");
            }
            case "power" -> {
                f.setUpgradePowerLevel(newLevel);
                player.sendMessage(ChatColor.GREEN + "[+] Max Power Lv " + newLevel + "! Max power " + (int) f.getMaxPower() + ".");
            }
            case "member" -> {
                f.setUpgradeMemberLevel(newLevel);
                player.sendMessage(ChatColor.GREEN + "[+] Max Member Lv " + newLevel + "! Bisa " + f.getMaxMembers() + " member.");
            }
            case "regen" -> {
                f.setUpgradeRegenLevel(newLevel);
                player.sendMessage(ChatColor.GREEN + "[+] Power Regen Lv " + newLevel + "! Regen " + FactionUpgrades.getRegenPerMinute(newLevel) + "/mnt.");
            }
        }
        // Persists the new bank balance and level, then reopens the menu so it shows them.
        fm.save();
        FactionGUI.openUpgradesMenu(player);
    }

    // ─── Members Menu Handlers ────────────────────────────────────────────────

    private void handleMembersMenu(Player player, int slot) {
        // The members menu reacts only to the back button.
        if (slot == 49) FactionGUI.openMainMenu(player);
    }
}
