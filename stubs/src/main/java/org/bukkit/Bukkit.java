// Stand-in for the Paper API: org.bukkit.Bukkit, the static door to the running server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public final class Bukkit {

    private static Server server;

    private Bukkit() {}

    public static Server getServer() { return server; }

    /** The stand-in server sets itself here on start; a later server replaces an earlier one. */
    public static void setServer(Server server) { Bukkit.server = server; }

    public static World getWorld(String name) { return server.getWorld(name); }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return server.createInventory(owner, size, title);
    }

    public static OfflinePlayer getOfflinePlayer(String name) { return server.getOfflinePlayer(name); }

    public static Player getPlayer(String name) { return server.getPlayer(name); }

    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

    public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }
}
