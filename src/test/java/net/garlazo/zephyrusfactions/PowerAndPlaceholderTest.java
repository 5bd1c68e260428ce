/*
 * Tests power regeneration and placeholder text, expanded with "papi <player> <text>". Regen
 * happens on the 1200th tick, and the raised power is written to factions.yml and capped at max
 * power. The placeholder test checks each %zf_...% value for a leader, for a member and for a
 * player with no faction.
 */
package net.garlazo.zephyrusfactions;

import static net.garlazo.zephyrusfactions.TestServer.age;
import static net.garlazo.zephyrusfactions.TestServer.has;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The power regen timer and the %zf_...% placeholders. */
class PowerAndPlaceholderTest {

    @TempDir Path dir;

    @Test
    void regenEveryMinuteUpToMaxPowerAndSaved() throws Exception {
        TestServer server = new TestServer(dir);
        // Steve buys regen level 1 through the upgrades menu; Beta stays at level 0.
        server.run("join Steve", "join Bob", "money Steve 4000", "Steve /f create Alpha", "Bob /f create Beta",
                "Steve /f bank deposit 4000", "Steve /f", "Steve click 23", "Steve click 31");
        // After 1199 ticks power has not moved yet.
        has(server.run("tick 1199", "papi Steve %zf_power%"), "[papi] 10.0");
        // On tick 1200 Alpha gains its 0.5 regen, while Beta at regen level 0 stays at 10.0.
        has(server.run("tick 1", "papi Steve %zf_power%", "papi Bob %zf_power%"), "[papi] 10.5", "[papi] 10.0");
        has(Files.readString(dir.resolve("plugins/ZephyrusFactions/factions.yml")), "power: 10.5");
        server.stop();
        // 99.8 + 0.5 would pass the max of 100; the regen level survives the restart, and the
        // result is capped at 100.0.
        age(dir, "Alpha", 99.8);
        server = new TestServer(dir);
        has(server.run("join Steve", "tick 1200", "papi Steve %zf_power%"), "[papi] 100.0");
    }

    @Test
    void placeholdersForMembersAndPlayersWithoutFaction() {
        TestServer server = new TestServer(dir);
        server.run("join Steve", "join Alex", "join Cat", "money Steve 250", "Steve /f create Alpha", "Steve /f invite Alex",
                "Alex /f join Alpha", "join Dan", "Dan /f create Beta", "Steve /f ally Beta", "Steve /f claim",
                "Steve /f bank deposit 250");
        String all = "%zf_faction%|%zf_faction_raw%|%zf_rank%|%zf_rank_raw%|%zf_rank_color%|%zf_power%|%zf_power_max%|"
                + "%zf_members%|%zf_members_max%|%zf_territory%|%zf_territory_max%|%zf_bank%|%zf_leader%|%zf_grace%|"
                + "%zf_raidable%|%zf_allies%|%zf_enemies%|%zf_description%|%zf_nope%";
        // The unknown %zf_nope% is left as written; allies and enemies are counts, and grace shows
        // its countdown.
        has(server.run("papi Steve " + all), "[papi] &eAlpha|Alpha|&6Leader|Leader|&6|10.0|100|2|10|1|10|250.00|Steve|"
                + "&aGrace Period (2d 23j 59m)|false|1|0|A faction on BlockHaven|%zf_nope%");
        // Placeholder names ignore case, so %zf_RANK% gives the coloured rank.
        has(server.run("papi Alex %zf_RANK% %zf_rank_raw%"), "[papi] &fMember Member");
        // With no faction the values become Wilderness, dashes and zeros.
        has(server.run("papi Cat " + all), "[papi] &7Wilderness|Wilderness|&7-|-|&7|0.0|0|0|0|0|0|0.00|-|&7-|false|0|0|-|%zf_nope%");
    }
}
