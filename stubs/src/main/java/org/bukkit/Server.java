// Stand-in for the Paper API: org.bukkit.Server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();
    ServicesManager getServicesManager();
    BukkitScheduler getScheduler();
    Player getPlayer(String name);
    Collection<? extends Player> getOnlinePlayers();
    OfflinePlayer getOfflinePlayer(String name);
    World getWorld(String name);
    Inventory createInventory(InventoryHolder owner, int size, String title);
    ConsoleCommandSender getConsoleSender();
}
