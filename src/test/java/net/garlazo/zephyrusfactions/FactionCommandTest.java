/*
 * Tests each /f subcommand end to end through TestServer. A line is either "<player> <command>" or
 * a server action such as join, quit, move x y z, money, die, tick or click, and assertions look
 * for substrings of the printed output. start builds a fresh server where Steve leads Alpha, Alex
 * is a member and Bob has no faction; each test then adds the claims, factions and money it needs.
 * Most tests check the refusals first and the successful case last. TestServer.fill adds invited
 * players P1..Pn to reach the member cap.
 */
package net.garlazo.zephyrusfactions;

import static net.garlazo.zephyrusfactions.TestServer.has;
import static net.garlazo.zephyrusfactions.TestServer.lacks;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The /f commands. Steve leads Alpha with member Alex; Bob has no faction. */
class FactionCommandTest {

    @TempDir Path dir;
    TestServer server;

    @BeforeEach
    void start() {
        server = new TestServer(dir);
        server.run("join Steve", "join Alex", "join Bob", "Steve /f create Alpha", "Steve /f invite Alex",
                "Alex /f join Alpha");
    }

    @Test
    void menuForMemberAndNoFactionMenuOtherwise() {
        // A member sees the 54-slot menu with the faction in slot 4. A faction made milliseconds
        // ago shows 2d 23j 59m of its 72 hour grace, because the time format rounds minutes down.
        has(server.run("Steve /f"), "[Steve] menu: &8>> &6Faction Menu (54 slots)", "slot 4: SHIELD &6** &eAlpha",
                "Status: &a✦ Grace Period&7 (2d 23j 59m tersisa)");
        has(server.run("Alex /f menu"), "[Alex] menu: &8>> &6Faction Menu (54 slots)");
        // With no faction a player gets the 27-slot menu instead; the console is refused because
        // menus need a player.
        has(server.run("Bob /f", "console /f"), "[Bob] menu: &8>> &6Faction Menu (27 slots)",
                "slot 13: PAPER &cKamu Tidak Punya Faction", "[console] Command ini hanya untuk player!");
    }

    @Test
    void helpForHelpAndUnknownSubcommands() {
        has(server.run("Bob /f help"), "[Bob] &a  /f create <nama>   &7>> Buat faction baru");
        // An unknown subcommand falls back to the same help text as /f help.
        has(server.run("Bob /f xyz"), "[Bob] &a  /f create <nama>   &7>> Buat faction baru");
    }

    @Test
    void createChecksUsageMembershipNameAndLength() {
        has(server.run("Bob /f create"), "[Bob] &cUsage: /f create <nama>");
        has(server.run("Alex /f create Other"), "[Alex] &cKamu sudah punya faction!");
        // The name check ignores case, so ALPHA collides with the existing Alpha.
        has(server.run("Bob /f create ALPHA"), "[Bob] &cNama faction sudah dipakai!");
        // Names must be 3 to 16 characters: "ab" (2) and the 17-letter name both get the same
        // refusal.
        has(server.run("Bob /f create ab", "Bob /f create abcdefghijklmnopq"), "[Bob] &cNama faction harus 3-16 karakter!");
        has(server.run("Bob /f create abc", "Bob /f info"), "[Bob] &a[+] Faction &eabc&a berhasil dibuat!", "Leader:  &fBob");
    }

    @Test
    void disbandIsForTheLeaderAndFreesMembersAndClaims() {
        server.run("Steve /f claim");
        has(server.run("Alex /f disband"), "[Alex] &cHanya leader yang bisa membubarkan faction!");
        // Disbanding frees the member, who then has no faction, and Bob's new faction claims its
        // first chunk right after.
        has(server.run("Steve /f disband", "Alex /f info", "Bob /f create Beta", "Bob /f claim"),
                "[Steve] &c[!] Faction Alpha telah dibubarkan!", "[Alex] &cKamu tidak punya faction!",
                "[Bob] &a[+] Chunk berhasil di-claim! (1/10)");
    }

    @Test
    void inviteNeedsRankOnlineTargetWithoutFactionAndRoom() {
        has(server.run("Alex /f invite Bob"), "[Alex] &cHanya leader/officer yang bisa mengundang!");
        has(server.run("Steve /f invite Zed"), "[Steve] &cPlayer tidak ditemukan!");
        has(server.run("Steve /f invite Alex"), "[Steve] &cPlayer sudah punya faction!");
        has(server.run("Steve /f invite Bob"), "[Bob] &e[>] Kamu diundang ke faction &6Alpha&e oleh Steve",
                "[Steve] &a[+] Undangan dikirim ke Bob");
        // Steve, Alex and eight filled players make 10, the default cap shown as Member 2/10 in /f
        // info, so the invite is refused for room.
        server.fill("Alpha", 8);
        has(server.run("Steve /f invite Bob"), "[Steve] &cFaction sudah penuh! Upgrade Max Member di /f menu.");
    }

    @Test
    void joinNeedsNoFactionAnExistingOneAnInviteAndRoom() {
        has(server.run("Alex /f join Alpha"), "[Alex] &cKamu sudah punya faction!");
        has(server.run("Bob /f join Nope"), "[Bob] &cFaction tidak ditemukan!");
        has(server.run("Bob /f join Alpha"), "[Bob] &cKamu belum diundang ke faction ini!");
        server.run("Steve /f invite Bob");
        // The invite is sent before filling, so the next join fails only because Alpha is full.
        server.fill("Alpha", 8);
        has(server.run("Bob /f join alpha"), "[Bob] &cFaction sudah penuh!");
        // P8 leaving frees one place. Bob joins using the lowercase name, and every current member
        // is told.
        has(server.run("P8 /f leave", "Bob /f join alpha"), "[Bob] &a[+] Kamu bergabung ke faction &eAlpha",
                "[Steve] &a[!] Bob bergabung ke faction!", "[Alex] &a[!] Bob bergabung ke faction!");
        // The invite is used up on joining.
        has(server.run("Bob /f leave", "Bob /f join Alpha"), "[Bob] &cKamu belum diundang ke faction ini!");
    }

    @Test
    void leaveRefusesTheLeader() {
        has(server.run("Steve /f leave"), "[Steve] &cLeader tidak bisa leave! Gunakan /f disband.");
        has(server.run("Alex /f leave", "Alex /f info"), "[Alex] &e[!] Kamu keluar dari faction Alpha!",
                "[Alex] &cKamu tidak punya faction!");
    }

    @Test
    void claimAndUnclaimFollowRankOwnershipAndTheLimit() {
        has(server.run("Alex /f claim"), "[Alex] &cHanya leader/officer yang bisa claim!");
        // The first claim reports 1/10; claiming the same chunk a second time is refused.
        has(server.run("Steve /f claim", "Steve /f claim"), "(1/10)", "[Steve] &cChunk ini sudah di-claim!");
        // Each move is 16 blocks east, one chunk, so chunks 1 to 9 are claimed and Alpha holds 10.
        // The 11th, at x=160, hits the default limit of 10.
        for (int i = 1; i < 10; i++) server.run("Steve move " + (16 * i) + " 64 0", "Steve /f claim");
        has(server.run("Steve move 160 64 0", "Steve /f claim"), "[Steve] &cBatas chunk tercapai (10/10)! Upgrade di /f menu.");
        // Bob has not moved and stands in Alpha's chunk 0,0, which his new faction Beta does not
        // own.
        has(server.run("Bob /f create Beta", "Bob /f unclaim"), "[Bob] &cChunk ini bukan milik faction kamu!");
        has(server.run("Alex /f unclaim"), "[Alex] &cHanya leader/officer yang bisa unclaim!");
        // Steve is still at x=160, the chunk he failed to claim, so it is not his to unclaim.
        has(server.run("Steve /f unclaim"), "[Steve] &cChunk ini bukan milik faction kamu!");
        // Back at chunk 0,0 Steve releases it, and Bob, standing in the same chunk, can claim it
        // as Beta's first.
        has(server.run("Steve move 0 64 0", "Steve /f unclaim", "Bob /f claim"), "[Steve] &a[+] Chunk berhasil di-unclaim!",
                "[Bob] &a[+] Chunk berhasil di-claim! (1/10)");
    }

    @Test
    void infoShowsOwnOrNamedFaction() {
        // A new faction starts at power 10 out of a default max of 100, with 2 of 10 member places
        // used.
        has(server.run("Alex /f info"), "[Alex] &6  ====== &eAlpha&6 ======", "Member:  &f2/10", "Power:   &f10.0/100");
        has(server.run("Bob /f info"), "[Bob] &cKamu tidak punya faction!");
        // A named lookup ignores case, so aLpHa finds Alpha.
        has(server.run("Bob /f info aLpHa"), "[Bob] &6  Leader:  &fSteve");
        has(server.run("Bob /f info Nope"), "[Bob] &cFaction tidak ditemukan!");
    }

    @Test
    void mapMarksOwnAllyEnemyNeutralAndWilderness() {
        // Around Alpha's chunk 0,0: Beta claims one chunk east, Gamma one west and Delta one south
        // (+z), and Alpha adds a claim one north. Alpha allies Beta and names Gamma an enemy,
        // which leaves Delta neutral.
        server.run("join Cat", "join Dan", "Steve /f claim",
                "Bob move 16 64 0", "Bob /f create Beta", "Bob /f claim",
                "Cat move -16 64 0", "Cat /f create Gamma", "Cat /f claim",
                "Dan move 0 64 16", "Dan /f create Delta", "Dan /f claim",
                "Steve /f ally Beta", "Steve /f enemy Gamma", "Steve move 0 64 -16", "Steve /f claim", "Steve move 0 64 0");
        String map = server.run("Alex /f map");
        // Colours show the relation: green for own, aqua for ally, red for enemy, yellow for
        // neutral, and dots for wilderness. X marks the viewer's own chunk in place of its owner
        // colour.
        has(map, "Faction Map&r&6 [0, 0]", "&8. &8. &8. &8. &8. &a# &8. &8. &8. &8. &8. &8.",
                "&8. &8. &8. &8. &8. &c# &fX &b# &8. &8. &8. &8. &8.", "&8. &8. &8. &8. &8. &8. &e# &8. &8. &8. &8. &8. &8.");
    }

    @Test
    void sethomeInOwnTerritoryByTheLeaderAndHomeTeleports() {
        has(server.run("Steve /f home"), "[Steve] &cFaction home belum di-set! Gunakan /f sethome.");
        // Nothing is claimed yet in this test, so Steve is outside Alpha's territory.
        has(server.run("Steve /f sethome"), "[Steve] &cHome harus di-set di dalam territory faction kamu!");
        server.run("Steve /f claim", "Steve move 5 70 5");
        has(server.run("Alex /f sethome"), "[Alex] &cHanya leader yang bisa set home!");
        // The home keeps the exact spot 5,70,5, and a member who is not the leader can still
        // teleport there.
        has(server.run("Steve /f sethome", "Alex /f home"), "[Steve] &a[+] Faction home berhasil di-set!",
                "[Alex] teleported to 5.0 70.0 5.0", "[Alex] &a[+] Teleport ke faction home!");
    }

    @Test
    void allyAndEnemyAreLeaderOnlyToggles() {
        server.run("Bob /f create Beta");
        has(server.run("Alex /f ally Beta", "Alex /f enemy Beta"), "[Alex] &cHanya leader yang bisa set ally!",
                "[Alex] &cHanya leader yang bisa set enemy!");
        has(server.run("Steve /f ally Nope", "Steve /f ally"), "[Steve] &cFaction tidak ditemukan!", "Usage: /f ally <faction>");
        // ally is a toggle: the first call (lowercase name) adds Beta and the second removes it.
        has(server.run("Steve /f ally beta", "Steve /f ally Beta"), "[Steve] &a[+] Beta dijadikan ally!",
                "[Steve] &e[!] Beta dihapus dari daftar ally!");
        has(server.run("Steve /f enemy Beta", "Steve /f info"), "[Steve] &c[!] Beta dijadikan enemy!", "Enemies: &cBeta");
        // Once Beta is removed the enemy list is empty, so the Enemies line ends right after its
        // colour code.
        has(server.run("Steve /f enemy Beta", "Steve /f info"), "[Steve] &e[!] Beta dihapus dari daftar enemy!", "Enemies: &c\n");
    }

    @Test
    void kickNeedsRankAMemberAndNotTheLeader() {
        has(server.run("Alex /f kick Steve"), "[Alex] &cHanya leader/officer yang bisa kick!");
        has(server.run("Steve /f kick Bob"), "[Steve] &cPlayer tidak ada di faction kamu!");
        // Bob joins as a plain member and Alex becomes an officer, who may kick members but not
        // the leader.
        server.run("Steve /f invite Bob", "Bob /f join Alpha", "Steve /f promote Alex");
        has(server.run("Alex /f kick Steve"), "[Alex] &cTidak bisa kick leader!");
        has(server.run("Alex /f kick Bob", "Bob /f info"), "[Alex] &e[!] Bob telah di-kick dari faction!",
                "[Bob] &c[!] Kamu di-kick dari faction Alpha!", "[Bob] &cKamu tidak punya faction!");
    }

    @Test
    void promoteIsALeaderOnlyToggle() {
        has(server.run("Alex /f promote Alex"), "[Alex] &cHanya leader yang bisa promote!");
        has(server.run("Steve /f promote Bob"), "[Steve] &cPlayer tidak ada di faction kamu!");
        has(server.run("Steve /f promote Alex", "Alex /f invite Bob"), "[Steve] &a[+] Alex dipromote menjadi officer!",
                "[Alex] &a[+] Undangan dikirim ke Bob");
        // A second promote on an officer demotes him, and Alex loses the right to invite.
        has(server.run("Steve /f promote Alex", "Alex /f invite Bob"), "[Steve] &e[!] Alex di-demote dari officer!",
                "[Alex] &cHanya leader/officer yang bisa mengundang!");
    }

    @Test
    void bankMovesMoneyWithinItsLimits() {
        server.run("money Alex 100");
        has(server.run("Alex /f bank deposit"), "[Alex] &cUsage: /f bank <deposit/withdraw> <jumlah>");
        has(server.run("Alex /f bank deposit abc"), "[Alex] &cJumlah tidak valid!");
        // NaN gets the same refusal as 0.
        has(server.run("Alex /f bank deposit 0", "Alex /f bank deposit NaN"), "[Alex] &cJumlah harus lebih dari 0!");
        // One cent above the wallet is refused, and the balance is printed with two decimals.
        has(server.run("Alex /f bank deposit 100.01"), "[Alex] &cUang kamu tidak cukup! Saldo: $100.00");
        // Depositing 60 of Alex's 100 leaves bank 60 and wallet 40.
        has(server.run("Alex /f bank deposit 60", "money Alex"), "(Saldo bank: $60.00)", "[economy] Alex has $40.00");
        has(server.run("Alex /f bank withdraw 10"), "[Alex] &cHanya leader yang bisa withdraw!");
        // A withdraw is bounded by the bank balance: 60.5 > 60.
        has(server.run("Steve /f bank withdraw 60.5"), "[Steve] &cBank faction tidak cukup! (Saldo bank: $60.00)");
        has(server.run("Steve /f bank withdraw 60", "money Steve"), "dari bank faction! (Saldo bank: $0.00)",
                "[economy] Steve has $60.00");
        // An action other than deposit or withdraw falls back to the usage line.
        has(server.run("Steve /f bank take 5"), "[Steve] &cUsage: /f bank <deposit/withdraw> <jumlah>");
        has(server.run("Bob /f bank deposit 5"), "[Bob] &cKamu tidak punya faction!");
    }

    @Test
    void topListsFactionsByPower() {
        // Each death costs 5 and a kill gives 3, starting from 10. Beta 10-5-5=0; Steve's death
        // takes Alpha to 5; Cat's kill takes Gamma to 13. So the ranking is Gamma, Alpha, Beta.
        server.run("join Cat", "Bob /f create Beta", "Cat /f create Gamma", "Bob die", "Bob die", "Steve die Cat");
        String top = server.run("Bob /f top");
        has(top, "[Bob] &6#1 &eGamma&7 | Power: &f13.0&7 | Member: &f1\n[Bob] &7#2 &eAlpha&7 | Power: &f5.0",
                "[Bob] &6#3 &eBeta&7 | Power: &f0.0");
        // Only three factions exist, so no fourth entry is printed.
        lacks(top, "4.");
    }
}
