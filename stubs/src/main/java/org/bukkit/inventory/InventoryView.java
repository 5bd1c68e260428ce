// Stand-in for the Paper API: org.bukkit.inventory.InventoryView, an interface since 1.21.
package org.bukkit.inventory;

public interface InventoryView {
    Inventory getTopInventory();
    String getTitle();
}
