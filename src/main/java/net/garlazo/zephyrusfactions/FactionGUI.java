/*
 * Builds the chest-style menus a player sees for their faction: a main menu, an upgrades menu, a
 * members menu, and a fallback screen for players without a faction. Each open method looks up the
 * player's faction name through the shared FactionManager, then the Faction object. It then
 * creates a fresh inventory, fills its border with black glass, places items in fixed slots and
 * opens it for the player. Every menu is titled with one of the three TITLE constants, and the
 * no-faction screen reuses the main title. Plain items come from makeItem, and upgrade items from
 * makeUpgradeItem, which takes level caps and cost arrays from FactionUpgrades.
 */
package net.garlazo.zephyrusfactions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class FactionGUI {

    /**
     * The titles include color codes, so any string compared against them must carry the same
     * codes to match.
     */
    public static final String TITLE_MAIN     = ChatColor.DARK_GRAY + ">> " + ChatColor.GOLD + "Faction Menu";
    public static final String TITLE_UPGRADES = ChatColor.DARK_GRAY + ">> " + ChatColor.AQUA + "Faction Upgrades";
    public static final String TITLE_MEMBERS  = ChatColor.DARK_GRAY + ">> " + ChatColor.GREEN + "Faction Members";

    /**
     * Resolved once, when this class is first used, and then shared by every menu method, so the
     * manager instance must already exist by that time.
     */
    private static final FactionManager fm = FactionManager.getInstance();

    // ── Util ──────────────────────────────────────────────────────────────────

    public static String formatTime(long ms) {
        // Splits the duration into whole days, hours left within the day, and minutes left within
        // the hour, dropping seconds; for example 90,061,000 ms gives 1d, 1 hour and 1 minute. A
        // negative input gives negative parts, because Java division truncates toward zero.
        long d = ms / 86400000L;
        long h = (ms % 86400000L) / 3600000L;
        long m = (ms % 3600000L) / 60000L;
        return d + "d " + h + "j " + m + "m";
    }

    // ── Main Menu ─────────────────────────────────────────────────────────────

    public static void openMainMenu(Player player) {
        // Membership is looked up by player name, so the faction data must be keyed by the same
        // name string.
        String factionName = fm.getPlayerFaction(player.getName());
        if (factionName == null) {
            openNoFactionMenu(player);
            return;
        }
        Faction fac = fm.getFaction(factionName);
        // A faction name that maps to no Faction object is treated like having no faction and
        // shows the fallback screen.
        if (fac == null) { openNoFactionMenu(player); return; }

        // 54 slots are six rows; the null holder means the inventory belongs to no block or
        // entity.
        Inventory inv = Bukkit.createInventory(null, 54, TITLE_MAIN);
        // The border is drawn before the items, so the items placed later in border slots (4 in
        // the top row, 49 in the bottom row) replace the glass there.
        fillBorder(inv, 54);

        // ── Header: info faksi ────────────────────────────────────────────────
        String gpStatus;
        // Grace period is checked first, so a faction still in grace shows that status even if
        // isRaidable would also return true.
        if (fac.isInGracePeriod()) {
            long rem = fac.getGraceTimeRemaining();
            gpStatus = ChatColor.AQUA + "  Status: " + ChatColor.GREEN + "✦ Grace Period"
                     + ChatColor.GRAY + " (" + formatTime(rem) + " tersisa)";
        } else if (fac.isRaidable()) {
            gpStatus = ChatColor.RED + "  Status: " + ChatColor.RED + "⚔ RAIDABLE!";
        } else {
            gpStatus = ChatColor.GOLD + "  Status: " + ChatColor.YELLOW + "⚐ Terlindungi";
        }
        // Power is shown with one decimal while max power is cut to an int by the cast. An empty
        // allies or enemies list joins to an empty string, leaving just the label.
        inv.setItem(4, makeItem(Material.SHIELD,
                ChatColor.GOLD + "** " + ChatColor.YELLOW + fac.getName(),
                Arrays.asList(
                        ChatColor.GRAY + "  " + fac.getDescription(),
                        "",
                        ChatColor.GOLD + "  Leader  " + ChatColor.WHITE + fac.getLeader(),
                        ChatColor.GOLD + "  Member  " + ChatColor.WHITE + fac.getMemberCount() + " / " + fac.getMaxMembers(),
                        ChatColor.GOLD + "  Power   " + ChatColor.WHITE + String.format("%.1f", fac.getPower()) + " / " + (int)fac.getMaxPower(),
                        ChatColor.GOLD + "  Bank    " + ChatColor.WHITE + "$" + String.format("%.2f", fac.getBank()),
                        ChatColor.GOLD + "  Chunks  " + ChatColor.WHITE + fm.getClaimedChunkCount(fac.getName()) + " / " + fac.getChunkLimit(),
                        "",
                        ChatColor.AQUA + "  Allies: " + ChatColor.WHITE + String.join(", ", fac.getAllies()),
                        ChatColor.RED  + "  Enemies: " + ChatColor.WHITE + String.join(", ", fac.getEnemies()),
                        "",
                        gpStatus
                )
        ));

        // ── Members, Territory & Upgrades (slot 19, 21, 23) ───────────────────
        inv.setItem(19, makeItem(Material.PLAYER_HEAD,
                ChatColor.GREEN + "Members",
                Arrays.asList(
                        ChatColor.GRAY + "  Lihat daftar member faction",
                        "",
                        ChatColor.YELLOW + "  [Klik untuk membuka]"
                )));

        // This item carries no faction data, only a label and hint text.
        inv.setItem(21, makeItem(Material.MAP,
                ChatColor.LIGHT_PURPLE + "Territory",
                Arrays.asList(
                        ChatColor.GRAY + "  Lihat peta territory faction",
                        "",
                        ChatColor.YELLOW + "  [Klik untuk /f map]"
                )));

        inv.setItem(23, makeItem(Material.ANVIL,
                ChatColor.AQUA + "Upgrades",
                Arrays.asList(
                        ChatColor.GRAY + "  Upgrade kemampuan faction",
                        "",
                        ChatColor.AQUA + "  Chunk Limit " + ChatColor.WHITE + "Lv " + fac.getUpgradeChunkLevel(),
                        ChatColor.AQUA + "  Max Power   " + ChatColor.WHITE + "Lv " + fac.getUpgradePowerLevel(),
                        ChatColor.AQUA + "  Max Member  " + ChatColor.WHITE + "Lv " + fac.getUpgradeMemberLevel(),
                        ChatColor.AQUA + "  Power Regen " + ChatColor.WHITE + "Lv " + fac.getUpgradeRegenLevel(),
                        "",
                        ChatColor.YELLOW + "  [Klik untuk membuka]"
                )));

        // ── Kolom Kanan: Diplomacy & Bank (slot 25, 30) ───────────────────────
        inv.setItem(25, makeItem(Material.WHITE_BANNER,
                ChatColor.DARK_GREEN + "Diplomacy",
                Arrays.asList(
                        ChatColor.GRAY + "  Kelola hubungan dengan faction lain",
                        "",
                        ChatColor.AQUA + "  Allies: " + ChatColor.WHITE + fac.getAllies().size(),
                        ChatColor.RED  + "  Enemies: " + ChatColor.WHITE + fac.getEnemies().size(),
                        "",
                        ChatColor.YELLOW + "  Gunakan /f ally dan /f enemy"
                )));

        // The balance here uses the same two-decimal format as the header item in slot 4.
        inv.setItem(30, makeItem(Material.GOLD_INGOT,
                ChatColor.YELLOW + "Faction Bank",
                Arrays.asList(
                        ChatColor.GRAY + "  Kelola keuangan faction",
                        "",
                        ChatColor.GOLD + "  Saldo: " + ChatColor.WHITE + "$" + String.format("%.2f", fac.getBank()),
                        "",
                        ChatColor.YELLOW + "  Gunakan /f bank deposit/withdraw"
                )));

        // ── Faction Home (slot 32) ────────────────────────────────────────────
        inv.setItem(32, makeItem(Material.RED_BED,
                ChatColor.RED + "Faction Home",
                Arrays.asList(
                        ChatColor.GRAY + "  Teleport atau set home faction",
                        "",
                        ChatColor.GREEN + "  Status: " + (fac.hasHome()
                                ? ChatColor.GREEN + "Sudah di-set"
                                : ChatColor.RED + "Belum di-set"),
                        "",
                        ChatColor.YELLOW + "  Klik Kiri  >> Teleport ke home",
                        ChatColor.YELLOW + "  Klik Kanan >> Set home (Leader)"
                )));

        // ── Footer: Tutup ─────────────────────────────────────────────────────
        inv.setItem(49, makeItem(Material.BARRIER,
                ChatColor.RED + "Tutup",
                Arrays.asList(ChatColor.GRAY + "  Tutup menu ini")));

        // The inventory is fully built before opening, so the player never sees a half-filled
        // menu.
        player.openInventory(inv);
    }

    /**
     * 27 slots are three rows; after fillBorder only slots 10 to 16 stay empty, and slot 13 is
     * their center.
     */
    private static void openNoFactionMenu(Player player) {
        Inventory inv = Bukkit.createInventory(null, 27, TITLE_MAIN);
        fillBorder(inv, 27);

        inv.setItem(13, makeItem(Material.PAPER,
                ChatColor.RED + "Kamu Tidak Punya Faction",
                Arrays.asList(
                        ChatColor.GRAY + "  Kamu belum bergabung ke faction manapun.",
                        "",
                        ChatColor.YELLOW + "  /f create <nama>  >> Buat faction baru",
                        ChatColor.YELLOW + "  /f join <faction> >> Bergabung ke faction"
                )));

        player.openInventory(inv);
    }

    // ── Upgrades Menu ─────────────────────────────────────────────────────────

    public static void openUpgradesMenu(Player player) {
        // Unlike the main menu, a player without a faction gets a chat message instead of a
        // screen. A name with no matching Faction object returns silently.
        String factionName = fm.getPlayerFaction(player.getName());
        if (factionName == null) {
            player.sendMessage(ChatColor.RED + "Kamu tidak punya faction!");
            return;
        }
        Faction fac = fm.getFaction(factionName);
        if (fac == null) return;

        // The same 54-slot layout as the main menu, so the border and the back button in slot 49
        // line up across menus.
        Inventory inv = Bukkit.createInventory(null, 54, TITLE_UPGRADES);
        fillBorder(inv, 54);

        // ── Upgrade Chunk Limit (slot 20) ─────────────────────────────────────
        inv.setItem(20, makeUpgradeItem(
                Material.GRASS_BLOCK,
                ChatColor.GREEN + "Upgrade Chunk Limit",
                fac.getUpgradeChunkLevel(), FactionUpgrades.MAX_CHUNK_LEVEL, FactionUpgrades.CHUNK_COST,
                "Claim lebih banyak chunk",
                "Chunk Limit: " + fac.getChunkLimit()
                        + " >> " + FactionUpgrades.getChunkLimit(fac.getUpgradeChunkLevel() + 1),
                fac.getBank()
        ));

        // ── Upgrade Max Power (slot 22) ───────────────────────────────────────
        inv.setItem(22, makeUpgradeItem(
                Material.NETHER_STAR,
                ChatColor.YELLOW + "Upgrade Max Power",
                fac.getUpgradePowerLevel(), FactionUpgrades.MAX_POWER_LEVEL, FactionUpgrades.POWER_COST,
                "Tingkatkan batas max power faction",
                "Max Power: " + (int)fac.getMaxPower()
                        + " >> " + (int)FactionUpgrades.getMaxPower(fac.getUpgradePowerLevel() + 1),
                fac.getBank()
        ));

        // ── Upgrade Max Member (slot 24) ──────────────────────────────────────
        inv.setItem(24, makeUpgradeItem(
                Material.PLAYER_HEAD,
                ChatColor.AQUA + "Upgrade Max Member",
                fac.getUpgradeMemberLevel(), FactionUpgrades.MAX_MEMBER_LEVEL, FactionUpgrades.MEMBER_COST,
                "Tambah slot member faction",
                "Max Member: " + fac.getMaxMembers()
                        + " >> " + FactionUpgrades.getMemberLimit(fac.getUpgradeMemberLevel() + 1),
                fac.getBank()
        ));

        // ── Upgrade Power Regen (slot 31) ─────────────────────────────────────
        inv.setItem(31, makeUpgradeItem(
                Material.BEACON,
                ChatColor.LIGHT_PURPLE + "Upgrade Power Regen",
                fac.getUpgradeRegenLevel(), FactionUpgrades.MAX_REGEN_LEVEL, FactionUpgrades.REGEN_COST,
                "Power faction regenerasi otomatis per menit",
                "Regen: " + FactionUpgrades.getRegenPerMinute(fac.getUpgradeRegenLevel())
                        + "/mnt >> " + FactionUpgrades.getRegenPerMinute(fac.getUpgradeRegenLevel() + 1) + "/mnt",
                fac.getBank()
        ));

        // ── Info Bank (slot 40) ────────────────────────────────────────────────
        inv.setItem(40, makeItem(Material.GOLD_INGOT,
                ChatColor.GOLD + "Bank Faction",
                Arrays.asList(
                        ChatColor.GRAY + "  Saldo saat ini:",
                        ChatColor.YELLOW + "  $" + String.format("%.2f", fac.getBank()),
                        "",
                        ChatColor.DARK_GRAY + "  Gunakan /f bank deposit untuk mengisi"
                )));

        // ── Back (slot 49) ────────────────────────────────────────────────────
        inv.setItem(49, makeItem(Material.ARROW,
                ChatColor.GRAY + "Kembali",
                Arrays.asList(ChatColor.GRAY + "  Kembali ke Faction Menu")));

        // The bank balance is passed into each upgrade item at build time, so affordability shown
        // here does not update if the bank changes while the menu is open.
        player.openInventory(inv);
    }

    // ── Members Menu ──────────────────────────────────────────────────────────

    public static void openMembersMenu(Player player) {
        // Same lookup and failure handling as openUpgradesMenu: a chat message when there is no
        // faction, and a silent return when the Faction is missing.
        String factionName = fm.getPlayerFaction(player.getName());
        if (factionName == null) {
            player.sendMessage(ChatColor.RED + "Kamu tidak punya faction!");
            return;
        }
        Faction fac = fm.getFaction(factionName);
        if (fac == null) return;

        Inventory inv = Bukkit.createInventory(null, 54, TITLE_MEMBERS);
        fillBorder(inv, 54);

        List<String> members = fac.getMembers();
        // These 28 slots are columns 1 to 7 of rows 1 to 4, exactly the cells fillBorder leaves
        // empty in a 54-slot inventory.
        int[] memberSlots = {10,11,12,13,14,15,16, 19,20,21,22,23,24,25, 28,29,30,31,32,33,34, 37,38,39,40,41,42,43};

        // The loop stops at whichever runs out first, so members beyond the 28th are not shown and
        // no slot index goes out of range.
        for (int i = 0; i < members.size() && i < memberSlots.length; i++) {
            String name = members.get(i);
            String role;
            // Leader is tested before officer, so a name that passes both checks is labelled
            // Leader.
            if (fac.isLeader(name)) role = ChatColor.GOLD + "** Leader";
            else if (fac.isOfficer(name)) role = ChatColor.YELLOW + "* Officer";
            else role = ChatColor.GRAY + "> Member";

            ItemStack head = new ItemStack(Material.PLAYER_HEAD);
            // The cast relies on a PLAYER_HEAD item returning SkullMeta.
            SkullMeta smeta = (SkullMeta) head.getItemMeta();
            // The head is tied to the player found by name, so the skin shows even for offline
            // members.
            smeta.setOwningPlayer(Bukkit.getOfflinePlayer(name));
            smeta.setDisplayName(ChatColor.WHITE + name);

            List<String> lore = new ArrayList<>();
            lore.add(ChatColor.GRAY + "  Role: " + role);
            lore.add("");
            // Bukkit.getPlayer returns null when no matching player is online, and that null is
            // what selects the Offline label.
            Player online = Bukkit.getPlayer(name);
            lore.add(online != null ? ChatColor.GREEN + "  Online" : ChatColor.RED + "  Offline");
            smeta.setLore(lore);
            head.setItemMeta(smeta);
            inv.setItem(memberSlots[i], head);
        }

        inv.setItem(49, makeItem(Material.ARROW,
                ChatColor.GRAY + "Kembali",
                Arrays.asList(ChatColor.GRAY + "  Kembali ke Faction Menu")));

        player.openInventory(inv);
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    public static ItemStack makeItem(Material mat, String name, List<String> lore) {
        // getItemMeta can return null, for example for AIR; the item is then returned without a
        // name or lore.
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return item;
        meta.setDisplayName(name);
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    private static void fillBorder(Inventory inv, int size) {
        // One glass stack is reused for every border slot. The single-space name makes hovering
        // show an empty tooltip instead of the item name.
        ItemStack glass = makeItem(Material.BLACK_STAINED_GLASS_PANE, " ", new ArrayList<>());
        // The size is expected to be a multiple of 9. A slot is border if it is in the first or
        // last row or the first or last column; for size 27, that is slots 0 to 8, 18 to 26, 9 and
        // 17.
        int rows = size / 9;
        for (int i = 0; i < size; i++) {
            int row = i / 9, col = i % 9;
            if (row == 0 || row == rows - 1 || col == 0 || col == 8) {
                inv.setItem(i, glass);
            }
        }
    }

    private static ItemStack makeUpgradeItem(Material mat, String title,
            int currentLevel, int maxLevel, double[] costs,
            String benefit, String preview, double bankBalance) {
        // The cost index is the target level, so costs needs maxLevel + 1 entries and index 0 is
        // never read here; for example level 2 of 5 reads costs[3]. At max, the cost is 0, which
        // also makes afford true.
        boolean isMax = currentLevel >= maxLevel;
        double cost = isMax ? 0 : costs[currentLevel + 1];
        boolean afford = bankBalance >= cost;

        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.GRAY + "  " + benefit);
        lore.add("");

        // Level bar
        StringBuilder bar = new StringBuilder(ChatColor.GOLD + "  Level: ");
        // One bar per level, green up to the current level and dark gray after it; level 2 of 5
        // gives two green and three gray bars, followed by "2/5".
        for (int l = 1; l <= maxLevel; l++) {
            bar.append(l <= currentLevel
                    ? ChatColor.GREEN + "|"
                    : ChatColor.DARK_GRAY + "|");
        }
        bar.append(ChatColor.WHITE + "  " + currentLevel + "/" + maxLevel);
        lore.add(bar.toString());
        lore.add("");

        if (isMax) {
            lore.add(ChatColor.GREEN + "  SUDAH LEVEL MAX!");
        } else {
            lore.add(ChatColor.WHITE + "  Preview: " + ChatColor.AQUA + preview);
            // The cost is rounded to whole dollars with %.0f while the balance below keeps two
            // decimals, so a cost of 999.6 shows as $1000.
            lore.add(ChatColor.GOLD + "  Biaya: " + (afford ? ChatColor.GREEN : ChatColor.RED)
                    + "$" + String.format("%.0f", cost));
            lore.add(ChatColor.GRAY + "  Saldo Bank: $" + String.format("%.2f", bankBalance));
            lore.add("");
            // This line only tells the player whether the bank can cover the cost; the item itself
            // does nothing when clicked.
            lore.add(afford
                    ? ChatColor.GREEN + "  [Klik untuk upgrade]"
                    : ChatColor.RED  + "  Saldo bank tidak cukup!");
        }

        return makeItem(mat, title, lore);
    }
}
