// Stand-in for the Paper API: org.bukkit.inventory.ItemStack. Its meta is handed out and taken back
// as a copy, as on a real server.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Bukkit's also has an amount, which defaults to 1; this one has none.
 */
public class ItemStack {

    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
        this.meta = type == Material.PLAYER_HEAD ? new HeadMeta() : new Meta();
    }

    public Material getType() { return type; }

    public ItemMeta getItemMeta() { return meta.clone(); }

    public boolean setItemMeta(ItemMeta meta) {
        // A null meta throws here; Bukkit's setItemMeta(null) clears the meta and returns true.
        this.meta = meta.clone();
        return true;
    }

    private static class Meta implements ItemMeta {
        String displayName;
        List<String> lore;

        @Override public String getDisplayName() { return displayName; }
        @Override public void setDisplayName(String name) { this.displayName = name; }
        @Override public List<String> getLore() { return lore; }
        @Override public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

        @Override
        public Meta clone() {
            try {
                Meta copy = (Meta) super.clone();
                copy.setLore(lore);
                return copy;
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static class HeadMeta extends Meta implements SkullMeta {
        OfflinePlayer owner;

        @Override public OfflinePlayer getOwningPlayer() { return owner; }

        @Override
        public boolean setOwningPlayer(OfflinePlayer owner) {
            this.owner = owner;
            return true;
        }

        @Override public HeadMeta clone() { return (HeadMeta) super.clone(); }
    }
}
