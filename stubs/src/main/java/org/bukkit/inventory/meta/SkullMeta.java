// Stand-in for the Paper API: org.bukkit.inventory.meta.SkullMeta, the meta of a player head.
package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;

public interface SkullMeta extends ItemMeta {
    OfflinePlayer getOwningPlayer();
    boolean setOwningPlayer(OfflinePlayer owner);
    SkullMeta clone();
}
