// Stand-in for the Paper API: org.bukkit.World.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();
    Chunk getChunkAt(int x, int z);
    Block getBlockAt(int x, int y, int z);
    List<Player> getPlayers();
    Item dropItemNaturally(Location location, ItemStack item);
}
