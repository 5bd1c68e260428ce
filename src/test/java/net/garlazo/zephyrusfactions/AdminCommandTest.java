/*
 * Tests the staff command /fa by sending console lines to a TestServer and checking the printed
 * output for substrings. Each test gets a fresh server in its own temporary directory. start sets
 * up an op leader with one claimed chunk and a member. Every run call returns only what was
 * printed since the previous call, so each assertion sees just its own batch.
 */
package net.garlazo.zephyrusfactions;

import static net.garlazo.zephyrusfactions.TestServer.has;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** /fa, for staff. Op Steve leads Alpha with member Alex. */
class AdminCommandTest {

    @TempDir Path dir;
    TestServer server;

    @BeforeEach
    void start() {
        // A new server on the per-test temp directory, so factions, claims and saved files never
        // carry over between tests.
        server = new TestServer(dir);
        server.run("join Steve op", "join Alex", "Steve /f create Alpha", "Steve /f invite Alex", "Alex /f join Alpha",
                "Steve /f claim");
    }

    @Test
    void staffCommandsAndTheirChecks() {
        has(server.run("Alex /fa"), "[Alex] &cYou do not have permission to use /fa.");
        has(server.run("Steve /fa"), "[Steve] &4  ⚡ &c&lZephyrusFactions &4⚡ &7Admin Panel", "/fa setleader <player> <faction>");
        has(server.run("console /fa disband"), "[console] &cUsage: /fa disband <faction>");
        has(server.run("console /fa disband Nope"), "[console] &cFaction tidak ditemukan!");
        has(server.run("console /fa unclaim"), "[console] Hanya player!");
        has(server.run("Steve /fa unclaim", "Alex /f create Beta"), "[Steve] &a✅ Chunk berhasil di-unclaim!");
        // Reload keeps faction data in place: after it, the member's /f info still names Steve as
        // leader.
        has(server.run("console /fa reload", "Alex /f info"), "[console] &a✅ Plugin berhasil di-reload!", "Leader:  &fSteve");
        // Faction lookup ignores case, so lowercase "alpha" finds Alpha. Once it is disbanded the
        // member is left without a faction.
        has(server.run("console /fa disband alpha", "Alex /f info"), "[console] &a✅ Faction alpha berhasil dibubarkan!",
                "[Alex] &cKamu tidak punya faction!");
        has(server.run("console /fa nope"), "[console] &cCommand tidak dikenali!");
    }

    @Test
    void setleaderHandsTheFactionToAMember() {
        has(server.run("console /fa setleader Alex"), "[console] &cUsage: /fa setleader <player> <faction>");
        has(server.run("console /fa setleader Alex Nope"), "[console] &cFaction tidak ditemukan!");
        // Bob is online but not in Alpha, so setleader refuses him; the check is faction
        // membership, not whether the player exists.
        has(server.run("join Bob", "console /fa setleader Bob Alpha"), "[console] &cPlayer tidak ada di faction Alpha!");
        // After the hand-over Steve is an ordinary member and may no longer disband, while Alex,
        // the new leader, can (next line).
        has(server.run("console /fa setleader Alex alpha", "Steve /f info", "Steve /f disband"),
                "[console] &a✅ Alex sekarang leader faction Alpha!", "Leader:  &fAlex",
                "[Steve] &cHanya leader yang bisa membubarkan faction!");
        has(server.run("Alex /f disband"), "[Alex] &c[!] Faction Alpha telah dibubarkan!");
    }
}
