// Stand-in for the Paper API: org.bukkit.Chunk. Two chunks are equal when world and coordinates are.
package org.bukkit;

public interface Chunk {
    World getWorld();
    int getX();
    int getZ();
}
