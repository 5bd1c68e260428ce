/*
 * Tests startup and persistence. With Vault the plugin hooks the economy, registers placeholders,
 * writes config.yml and serves /f and /fa. Without Vault it disables itself and its commands are
 * refused. The second test builds state, stops the server so it saves, ages Alpha in factions.yml
 * and starts again to check each piece reloads.
 */
package net.garlazo.zephyrusfactions;

import static net.garlazo.zephyrusfactions.TestServer.age;
import static net.garlazo.zephyrusfactions.TestServer.has;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Start, and stop and start again. */
class StartTest {

    @TempDir Path dir;

    @Test
    void startHooksVaultAndRegistersCommandsOrDisablesWithoutVault() throws Exception {
        TestServer server = new TestServer(dir);
        // run with no lines returns what startup printed.
        has(server.run(), "Vault Economy berhasil di-hook!", "Placeholder %zf_*% aktif.", "ZephyrusFactions enabled!");
        assertTrue(Files.exists(dir.resolve("plugins/ZephyrusFactions/config.yml")));
        has(server.run("join Steve", "Steve /f help", "console /fa xyz"), "[Steve] &6  *** ZephyrusFactions ***",
                "[console] &cCommand tidak dikenali!");
        server.stop();

        // A separate subdirectory, so this server starts with no saved data.
        TestServer noVault = new TestServer(dir.resolve("novault"), false);
        has(noVault.run("join Steve", "Steve /f help"), "SEVERE: Vault/Economy tidak ditemukan! Plugin dinonaktifkan.",
                "ZephyrusFactions disabled!", "[Steve] &c/f cannot run: its plugin is disabled.");
    }

    @Test
    void stopAndStartBringsEverythingBack() throws Exception {
        TestServer server = new TestServer(dir);
        server.run("join Steve", "join Alex", "join Bob", "money Steve 5000", "Steve /f create Alpha",
                "Steve /f invite Alex", "Alex /f join Alpha", "Steve /f promote Alex", "Bob move 40 64 40",
                "Bob /f create Beta", "Steve /f ally Beta", "Steve /f enemy Beta", "Steve /f claim", "Steve /f sethome",
                "Steve /f bank deposit 2000", "Steve /f", "Steve click 23", "Steve click 20");
        server.stop();
        // Power is set to 42.5 and creation moved 96 hours back, past grace.
        age(dir, "Alpha", 42.5);

        server = new TestServer(dir);
        String out = server.run("join Steve", "join Alex", "Steve /f info", "Steve move 40 64 40", "Steve /f home",
                "papi Steve %zf_grace%", "join Carl", "Alex /f invite Carl");
        // Bank 2000-500=1500 after the chunk upgrade, whose level 1 gives 15 chunks. The home was
        // set at Steve's join spot, the grace status now reads protected, and Alex keeps officer
        // rank since he can still invite.
        has(out, "Leader:  &fSteve", "Member:  &f2/10", "Power:   &f42.5/100", "Bank:    &f$1500.00",
                "Chunks:  &f1/15", "Allies:  &bBeta", "Enemies: &cBeta", "[Steve] teleported to 0.5 64.0 0.5",
                "[papi] &eTerlindungi", "[Alex] &a[+] Undangan dikirim ke Carl");
    }
}
