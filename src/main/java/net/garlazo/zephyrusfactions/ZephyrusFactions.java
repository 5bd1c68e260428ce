/*
 * Starts the plugin in a fixed order: the Vault economy hook, the default config, faction data,
 * commands, listeners, an optional PlaceholderAPI expansion, and then a repeating power
 * regeneration task. The plugin instance and the economy sit in static fields that other classes
 * reach through the static getters. Faction data is saved on disable and after any regen run that
 * changed a faction's power.
 */
package net.garlazo.zephyrusfactions;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class ZephyrusFactions extends JavaPlugin {

    private static ZephyrusFactions instance;
    private static Economy economy;

    @Override
    public void onEnable() {
        // Set first so that code run later in onEnable can already reach the plugin through
        // getInstance.
        instance = this;

        // ── Cek Vault & Economy ───────────────────────────────────────────
        if (!setupEconomy()) {
            getLogger().severe("Vault/Economy tidak ditemukan! Plugin dinonaktifkan.");
            // Without an economy the plugin disables itself and returns, so no commands,
            // listeners, expansion or task are set up.
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        getLogger().info("Vault Economy berhasil di-hook!");

        // ── Config ────────────────────────────────────────────────────────
        saveDefaultConfig();

        // ── Data ──────────────────────────────────────────────────────────
        FactionManager.getInstance().load();

        // ── Commands ──────────────────────────────────────────────────────
        getCommand("f").setExecutor(new FactionCommand());
        // Commands and listeners are set up after the data load, so their handlers start with
        // factions already loaded.
        getCommand("fa").setExecutor(new FactionAdminCommand());

        // ── Listeners ─────────────────────────────────────────────────────
        getServer().getPluginManager().registerEvents(new PlayerListener(), this);
        getServer().getPluginManager().registerEvents(new TerritoryListener(), this);
        getServer().getPluginManager().registerEvents(new GUIListener(), this);
        getServer().getPluginManager().registerEvents(new ChatListener(), this);

        // ── PlaceholderAPI ────────────────────────────────────────────────
        if (getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
            // Registered only when PlaceholderAPI is installed; without it the plugin keeps
            // running and logs a warning.
            new ZephyrusExpansion().register();
            getLogger().info("PlaceholderAPI berhasil di-hook! Placeholder %zf_*% aktif.");
        } else {
            getLogger().warning("PlaceholderAPI tidak ditemukan! Placeholder %zf_*% tidak aktif.");
        }

        // ── Power Regen Task ──────────────────────────────────────────────
        startPowerRegenTask();

        getLogger().info("ZephyrusFactions enabled! Made by ExampleDev");
    }

    @Override
    public void onDisable() {
        // Writes faction data on shutdown so that changes made since the last save are kept.
        FactionManager.getInstance().save();
        getLogger().info("ZephyrusFactions disabled!");
    }

    private boolean setupEconomy() {
        // Needs both the Vault plugin and a registered Economy provider; if either is missing,
        // this returns false.
        if (getServer().getPluginManager().getPlugin("Vault") == null) return false;
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager()
            .getRegistration(Economy.class);
        if (rsp == null) return false;
        economy = rsp.getProvider();
        return economy != null;
    }

    public static Economy getEconomy() { return economy; }
    public static ZephyrusFactions getInstance() { return instance; }

    // ─── Power Regen Task (tiap 1 menit = 1200 ticks) ───────────────────────
    private void startPowerRegenTask() {
        // Runs on the main server thread with a 1200-tick delay and period, which is once a minute
        // at 20 ticks per second.
        new BukkitRunnable() {
            @Override
            public void run() {
                FactionManager fm = FactionManager.getInstance();
                boolean changed = false;
                for (Faction faction : fm.getAllFactions().values()) {
                    double regen = FactionUpgrades.getRegenPerMinute(faction.getUpgradeRegenLevel());
                    // Power is added only where the regen upgrade level gives a positive rate and
                    // power is below the maximum; if no faction qualifies, nothing is saved.
                    if (regen > 0 && faction.getPower() < faction.getMaxPower()) {
                        faction.addPower(regen);
                        changed = true;
                    }
                }
                if (changed) fm.save();
            }
        }.runTaskTimer(this, 1200L, 1200L);
    }
}
