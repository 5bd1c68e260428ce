/*
 * Tests clicks in the GUI menus. A click goes to whichever menu the player has open, so tests
 * reopen /f before clicks meant for the main menu, and every menu click is reported cancelled.
 * Upgrades are paid from the faction bank by the leader. Gold ingots given to the player are used
 * to check that clicks in the player's own inventory are not treated as menu clicks.
 */
package net.garlazo.zephyrusfactions;

import static net.garlazo.zephyrusfactions.TestServer.has;
import static net.garlazo.zephyrusfactions.TestServer.lacks;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Clicks in the main, upgrades and members menus. Steve leads Alpha with member Alex. */
class MenuTest {

    @TempDir Path dir;
    TestServer server;

    @BeforeEach
    void start() {
        server = new TestServer(dir);
        server.run("join Steve", "join Alex", "Steve /f create Alpha", "Steve /f invite Alex", "Alex /f join Alpha",
                "Steve /f claim");
    }

    @Test
    void mainMenuClicksOpenWhatTheyShowAndAreCancelled() {
        server.run("Steve /f");
        // Slot 10 opens nothing, yet the click is still cancelled.
        has(server.run("Steve click 10"), "[server] Steve clicked slot 10: cancelled");
        has(server.run("Steve click 19"), "menu: &8>> &aFaction Members", "Steve clicked slot 19: cancelled");
        server.run("Steve /f");
        // The map slot closes the menu and prints the map in chat.
        has(server.run("Steve click 21"), "[Steve] menu closed", "Faction Map", "Steve clicked slot 21: cancelled");
        server.run("Steve /f");
        has(server.run("Steve click 23"), "menu: &8>> &bFaction Upgrades");
        server.run("Steve /f");
        // Slots 25 and 30 print text without closing the menu, so slot 30 is clicked without
        // reopening.
        has(server.run("Steve click 25", "Steve click 30"), "[Steve] &6== Diplomacy ==", "[Steve] &6== Faction Bank ==");
        has(server.run("Steve click 32"), "[Steve] &cFaction home belum di-set!");
        // A right click on the home slot sets the home, which only the leader may do.
        has(server.run("Alex /f", "Alex click 32 right"), "[Alex] &cHanya leader yang bisa set home!");
        has(server.run("Steve move 3 65 3", "Steve click 32 right"), "[Steve] &a[+] Faction home berhasil di-set!",
                "&a  Status: &aSudah di-set");
        // A left click teleports any member to the home and closes the menu.
        has(server.run("Alex click 32"), "[Alex] menu closed", "[Alex] teleported to 3.0 65.0 3.0");
        has(server.run("Steve click 49"), "[Steve] menu closed", "Steve clicked slot 49: cancelled");
    }

    @Test
    void upgradesAreBoughtFromTheBankByTheLeader() {
        server.run("money Steve 100000", "Steve /f", "Alex /f", "Alex click 23");
        has(server.run("Alex click 20"), "[Alex] &cHanya leader yang bisa upgrade!");
        // Level 1 of the chunk limit costs $500, and the bank is empty.
        has(server.run("Steve click 23", "Steve click 20"), "[Steve] &cBank faction tidak cukup! Butuh $500");
        // 18300 covers exactly the six purchases below: afterwards the bank reads $0.00.
        server.run("Steve /f bank deposit 18300", "Steve give 20 GOLD_INGOT", "Steve give 23 GOLD_INGOT", "Steve /f");
        // A click in the player's own inventory is no menu click, whatever its slot.
        lacks(server.run("Steve click inv 23", "Steve click inv 20"), "Faction Upgrades", "Chunk Limit Lv 1");
        server.run("Steve click 23");
        // The item lore is rebuilt after buying: level 1 of 5, preview 15 to 20, and the next
        // level's cost of $1500.
        has(server.run("Steve click 20"), "[Steve] &a[+] Chunk Limit Lv 1! Bisa claim 15 chunk.",
                "&6  Level: &a|&8|&8|&8|&8|&f  1/5 |  | &f  Preview: &bChunk Limit: 15 >> 20 | &6  Biaya: &a$1500");
        has(server.run("Steve click 22"), "[Steve] &a[+] Max Power Lv 1! Max power 125.");
        has(server.run("Steve click 24"), "[Steve] &a[+] Max Member Lv 1! Bisa 15 member.");
        // Two clicks buy regen levels 1 and 2. The next level costs $10000, all that is left in
        // the bank.
        has(server.run("Steve click 31", "Steve click 31"), "[Steve] &a[+] Power Regen Lv 2! Regen 1.0/mnt.",
                "&6  Biaya: &a$10000 | &7  Saldo Bank: $10000.00");
        String max = server.run("Steve click 31", "Steve click 31");
        // Level 3 is regen's max, so the fourth click is refused.
        has(max, "[Steve] &a[+] Power Regen Lv 3! Regen 2.0/mnt.", "&a|&a|&a|&f  3/3 |  | &a  SUDAH LEVEL MAX!",
                "[Steve] &cUpgrade ini sudah MAX!", "Saldo Bank: $0.00");
        // Slot 49 in the upgrades menu goes back to the main menu.
        has(server.run("Steve click 49"), "menu: &8>> &6Faction Menu");
    }

    @Test
    void membersMenuShowsRoleAndOnlineState() {
        // Bob quits after joining so the menu has an offline member.
        server.run("join Bob", "Steve /f invite Bob", "Bob /f join Alpha", "Steve /f promote Alex", "quit Bob", "Steve /f");
        String menu = server.run("Steve click 19");
        // Members start at slot 10, leader first, then officer, then member, each with online
        // state.
        has(menu, "slot 10: PLAYER_HEAD &fSteve | &7  Role: &6** Leader |  | &a  Online",
                "slot 11: PLAYER_HEAD &fAlex | &7  Role: &e* Officer |  | &a  Online",
                "slot 12: PLAYER_HEAD &fBob | &7  Role: &7> Member |  | &c  Offline");
        // With three members, slot 13 stays empty.
        lacks(menu, "slot 13:");
        has(server.run("Steve click 49"), "menu: &8>> &6Faction Menu");
    }
}
