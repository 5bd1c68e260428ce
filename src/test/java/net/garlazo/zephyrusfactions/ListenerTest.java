/*
 * Tests the event listeners: territory titles on movement, break and place protection, explosions,
 * deaths and chat. Setup has Alpha claiming chunk 0,0 and Beta claiming chunk 2,0, where Bob
 * stands at x=40. Tests that need a faction past grace stop the server and call TestServer.age,
 * which rewrites factions.yml with a creation time four days back and a chosen power. A new server
 * on the same directory then loads that data.
 */
package net.garlazo.zephyrusfactions;

import static net.garlazo.zephyrusfactions.TestServer.age;
import static net.garlazo.zephyrusfactions.TestServer.has;
import static net.garlazo.zephyrusfactions.TestServer.lacks;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Territory titles, build protection, explosions, deaths and chat. Alpha (leader
 * Steve, member Alex) holds chunk 0,0; Beta (Bob) holds chunk 2,0, 40 blocks east; Cat has no faction.
 */
class ListenerTest {

    @TempDir Path dir;
    TestServer server;

    @BeforeEach
    void start() {
        server = new TestServer(dir);
        server.run("join Steve", "join Alex", "join Bob", "join Cat", "Steve /f create Alpha", "Steve /f invite Alex",
                "Alex /f join Alpha", "Steve /f claim", "Bob move 40 64 3", "Bob /f create Beta", "Bob /f claim");
    }

    @Test
    void crossingIntoAnotherTerritoryShowsItsTitle() {
        // More territory: Alpha also claims chunk 1,0 (x=20) and Beta allies Alpha. Delta, at
        // chunk 0,2 (z=40), declares Alpha an enemy, and Gamma at chunk 0,-3 (z=-40) is neutral.
        server.run("join Dan", "join Eve", "Steve move 20 64 3", "Steve /f claim", "Bob /f ally Alpha",
                "Dan move 3 64 40", "Dan /f create Delta", "Dan /f claim", "Dan /f enemy Alpha",
                "Eve move 3 64 -40", "Eve /f create Gamma", "Eve /f claim");
        // The first move after joining shows a title, even into the faction's own land.
        has(server.run("Alex move 20 64 5"), "[Alex] title: &a✦ Alpha | &2Ini adalah territory factionmu sendiri.",
                "[Alex] actionbar: &a⚐ &fAlpha&2 [Territory Sendiri]");
        // Moves within Alpha's land, from chunk 1,0 to 0,0, show no title; one appears only when
        // the owner changes.
        lacks(server.run("Alex move 25 64 5", "Alex move 5 64 5"), "title:");
        // Beta allied Alpha, so Alex sees Beta's land as ally.
        has(server.run("Alex move 40 64 5"), "[Alex] title: &b⚐ Beta", "[Alex] actionbar: &b⚐ &fBeta&3 [Sekutu]");
        has(server.run("Alex move 5 64 40"), "[Alex] title: &c⚔ Delta | &4Kamu memasuki wilayah musuh! Hati-hati!");
        has(server.run("Alex move 5 64 -40"), "[Alex] title: &e⚐ Gamma", "[Alex] actionbar: &e⚐ &fGamma&6 [Netral]");
        // Cat has no faction, so the same Beta land is neutral to him.
        has(server.run("Cat move 40 64 5"), "[Cat] actionbar: &e⚐ &fBeta&6 [Netral]");
        // z=-100 is unclaimed, so the title shows wilderness.
        has(server.run("Alex move 5 64 -100"), "[Alex] title: &7Wilderness | &8Tanah bebas");
        server.run("Alex move 5 64 5");
        // After quitting and rejoining, the first move into Alpha shows its title again.
        has(server.run("quit Alex", "join Alex", "Alex move 20 64 5"), "[Alex] title: &a✦ Alpha");
    }

    @Test
    void onlyTheOwnerAndItsAlliesBuildInAClaim() {
        server.run("Steve /f ally Beta", "Cat /f create Gamma");
        // Alex builds in his own claim and Bob, whose Beta Alpha has allied, in Alpha's claim; Cat
        // builds freely in wilderness.
        has(server.run("Alex break 3 60 3", "Bob break 3 60 3", "Bob place 3 60 3", "Cat break 100 60 100"),
                "Alex break at 3 60 3: went through", "Bob break at 3 60 3: went through",
                "Bob place at 3 60 3: went through", "Cat break at 100 60 100: went through");
        // Cat's Gamma is neither owner nor an ally of Alpha, so both actions are cancelled with a
        // message.
        has(server.run("Cat break 3 60 3", "Cat place 3 60 3"),
                "[Cat] &c[!] Kamu tidak bisa menghancurkan blok di territory faction lain!", "Cat break at 3 60 3: cancelled",
                "[Cat] &c[!] Kamu tidak bisa meletakkan blok di territory faction lain!", "Cat place at 3 60 3: cancelled");
        // Beta never allied Alpha in this test, so Alpha's members are blocked in Beta's chunk.
        // The ally setting works in one direction only.
        has(server.run("Alex place 43 60 3", "Steve break 43 60 3"), "Alex place at 43 60 3: cancelled",
                "Steve break at 43 60 3: cancelled");
    }

    @Test
    void explosionsBreakOnlyRaidableClaimsAndWilderness() throws Exception {
        // The blast is centred on x=0, the chunk border: the 10 blocks in the wilderness chunk
        // west break and the 23 in Alpha's claim under grace stay. Alpha's online members are
        // warned.
        has(server.run("explode 0 60 3"), "explosion at 0 60 3: 10 blocks break, 23 kept",
                "[Steve] &b[!] &fAlpha&b masih dalam Grace Period!");
        // Bob is not in Alpha and gets no warning.
        lacks(server.run("explode 0 60 3"), "[Bob]");
        // A block explosion wholly inside Alpha's grace-protected claim breaks nothing.
        has(server.run("blockexplode 3 60 3"), "explosion at 3 60 3: 0 blocks break, 33 kept");
        server.stop();
        // Both factions are now past grace: Alpha with 0 power is raidable, and Beta with 20 is
        // still protected.
        age(dir, "Alpha", 0);
        age(dir, "Beta", 20);
        server = new TestServer(dir);
        server.run("join Steve", "join Bob", "Bob move 40 64 3");
        // In raidable Alpha both kinds of explosion break all 33 blocks.
        has(server.run("explode 3 60 3", "blockexplode 3 60 3"), "explosion at 3 60 3: 33 blocks break, 0 kept");
        // Beta's power keeps its claim intact, and its online leader is warned.
        has(server.run("explode 43 60 3"), "explosion at 43 60 3: 0 blocks break, 33 kept",
                "[Bob] &c[!] &eBeta&c masih terlindungi! Power mereka masih > 0.");
        has(server.run("blockexplode 200 60 200"), "33 blocks break, 0 kept");
        has(server.run("Steve /f", "Bob /f"), "Status: &c⚔ RAIDABLE!", "Status: &e⚐ Terlindungi");
    }

    @Test
    void deathsCostPowerAndPlayerKillsGiveItAndAHead() throws Exception {
        // A kill by Bob costs Alpha 5 (all online members told), drops the victim's head, and
        // gives Bob's Beta 3.
        has(server.run("Alex die Bob"), "[Steve] &c[!] Alex mati! Power faction berkurang 5.0!",
                "[Alex] &c[!] Alex mati! Power faction berkurang 5.0!", "[world] dropped PLAYER_HEAD &eAlex's Head",
                "[Bob] &a[+] Kamu membunuh Alex! Power faction +3.0!");
        // Alpha 10-5=5 and Beta 10+3=13.
        has(server.run("papi Alex %zf_power%", "papi Bob %zf_power%"), "[papi] 5.0", "[papi] 13.0");
        // A death with no killer and a suicide each cost 5, taking Alpha from 5 to 0. Neither
        // drops a head, and Alpha is still in grace, so no raidable alert appears.
        String noKiller = server.run("Alex die", "Alex die Alex", "papi Alex %zf_power%");
        has(noKiller, "[papi] 0.0");
        lacks(noKiller, "dropped", "RAIDABLE");
        server.stop();
        // Past grace with power 5, the next death takes Alpha to exactly 0.
        age(dir, "Alpha", 5);
        server = new TestServer(dir);
        // Every online member gets the raidable alert.
        has(server.run("join Steve", "join Alex", "Alex die"), "[Steve] &4⚠ FACTION KAMU SEKARANG RAIDABLE! Power habis!",
                "[Alex] &4⚠ FACTION KAMU SEKARANG RAIDABLE! Power habis!");
    }

    @Test
    void chatCarriesFactionTagPrefixAndRankColourToEveryone() {
        // Alex becomes an officer and Cat joins as a plain member, giving one speaker of each
        // rank.
        server.run("prefix Steve &c[Admin]", "Steve /f promote Alex", "Steve /f invite Cat", "Cat /f join Alpha");
        String out = server.run("Steve chat halo semua");
        // split with limit -1 keeps trailing empty pieces, so pieces-1 counts occurrences. The 5
        // are Steve, Alex, Bob, Cat and the console, so Bob outside Alpha also sees the line.
        assertEquals(5, out.split("&8\\[&eAlpha&8\\] &c\\[Admin\\] &6Steve&8: &7halo semua", -1).length - 1, out);
        has(out, "[console] &8[&eAlpha&8] &c[Admin] &6Steve&8: &7halo semua");
        // With no prefix the tag is followed by two spaces; an officer's name is yellow and a
        // member's white.
        has(server.run("Alex chat a", "Cat chat b"), "[Bob] &8[&eAlpha&8]  &eAlex&8: &7a", "[Bob] &8[&eAlpha&8]  &fCat&8: &7b");
        // A player without a faction gets the Wilderness tag.
        has(server.run("Cat /f leave", "Cat chat c"), "[Steve] &8[&7Wilderness&8]  &fCat&8: &7c");
        // The plain "<name>" chat format never appears, so the plugin's format replaces it.
        lacks(server.run("Cat chat d"), "<Cat>");
    }
}
