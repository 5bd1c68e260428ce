package net.garlazo.zephyrusfactions;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.bukkit.configuration.file.YamlConfiguration;

import standin.StandInServer;

/**
 * Loads the built plugin (target/classes) on the stand-in server in dir, as the server's main does,
 * and hands back what each batch of console lines printed.
 */
final class TestServer {

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final StandInServer server;
    private int seen;

    TestServer(Path dir) { this(dir, true); }

    TestServer(Path dir, boolean withVault) {
        server = new StandInServer(dir.toFile(), new PrintStream(printed, true, StandardCharsets.UTF_8), withVault);
        try {
            server.load(new File("target/classes"));
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the console lines; returns what was printed since the last call, the start included. */
    String run(String... lines) {
        for (String line : lines) server.handle(line);
        String all = printed.toString(StandardCharsets.UTF_8);
        String out = all.substring(seen);
        seen = all.length();
        return out;
    }

    /** As the console's stop: every plugin is disabled. */
    String stop() throws IOException {
        server.run(new BufferedReader(new StringReader("")), false);
        return run();
    }

    /** Players P1..Pn join and, invited by Steve, join the faction. */
    void fill(String faction, int n) {
        for (int i = 1; i <= n; i++) run("join P" + i, "Steve /f invite P" + i, "P" + i + " /f join " + faction);
    }

    /** With the server stopped: the faction was made four days ago and has this much power. */
    static void age(Path dir, String faction, double power) throws IOException {
        File file = dir.resolve("plugins/ZephyrusFactions/factions.yml").toFile();
        YamlConfiguration data = YamlConfiguration.loadConfiguration(file);
        data.set("factions." + faction + ".createdAt", System.currentTimeMillis() - 96L * 3600 * 1000);
        data.set("factions." + faction + ".power", power);
        data.save(file);
    }

    static void has(String out, String... parts) {
        for (String part : parts) assertTrue(out.contains(part), "missing «" + part + "» in:\n" + out);
    }

    static void lacks(String out, String... parts) {
        for (String part : parts) assertFalse(out.contains(part), "unexpected «" + part + "» in:\n" + out);
    }
}
