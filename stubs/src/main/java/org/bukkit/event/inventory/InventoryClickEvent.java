// Stand-in for the Paper API: org.bukkit.event.inventory.InventoryClickEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {

    private final InventoryView view;
    private final HumanEntity who;
    private final int slot;
    private final boolean rightClick;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, HumanEntity who, int slot, boolean rightClick) {
        this.view = view;
        this.who = who;
        this.slot = slot;
        this.rightClick = rightClick;
    }

    public InventoryView getView() { return view; }
    public HumanEntity getWhoClicked() { return who; }
    public int getSlot() { return slot; }
    public boolean isRightClick() { return rightClick; }
    /** The item in the clicked slot, or null for an empty one. */
    public ItemStack getCurrentItem() { return view.getTopInventory().getItem(slot); }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { this.cancelled = cancel; }
}
