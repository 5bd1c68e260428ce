// Stand-in for the Paper API: org.bukkit.plugin.java.JavaPlugin, the base of a plugin's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private Server server;
    private String name;
    private File dataFolder;
    private Logger logger;
    private Map<String, PluginCommand> commands;
    private boolean enabled;

    /** Called by the server that loads the plugin, before onEnable. */
    public final void init(Server server, String name, File dataFolder, Logger logger,
                           Map<String, PluginCommand> commands) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        this.logger = logger;
        this.commands = commands;
    }

    @Override public void onEnable() {}
    @Override public void onDisable() {}

    @Override public String getName() { return name; }
    @Override public Server getServer() { return server; }
    @Override public Logger getLogger() { return logger; }
    @Override public File getDataFolder() { return dataFolder; }
    @Override public boolean isEnabled() { return enabled; }

    /** Marks the plugin enabled or not, then runs onEnable or onDisable; a repeat does nothing. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable();
        else onDisable();
    }

    /** A command the plugin's plugin.yml names, or null. */
    public PluginCommand getCommand(String name) { return commands.get(name.toLowerCase()); }

    /** Copies config.yml out of the plugin jar into the data folder, unless it is there already. */
    public void saveDefaultConfig() {
        File out = new File(dataFolder, "config.yml");
        if (out.exists()) return;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            if (in == null) throw new IllegalArgumentException("config.yml is not in the jar of " + name);
            dataFolder.mkdirs();
            Files.copy(in, out.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
