// Stand-in for the Paper API: org.bukkit.Material, only the materials the plugin names.
package org.bukkit;

public enum Material {
    SHIELD, PLAYER_HEAD, MAP, ANVIL, WHITE_BANNER, GOLD_INGOT, RED_BED, BARRIER, PAPER, GRASS_BLOCK,
    NETHER_STAR, BEACON, ARROW, BLACK_STAINED_GLASS_PANE
}
