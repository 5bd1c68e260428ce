// Stand-in for the Paper API: org.bukkit.block.Block.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;

public interface Block {
    Chunk getChunk();
    Location getLocation();
}
