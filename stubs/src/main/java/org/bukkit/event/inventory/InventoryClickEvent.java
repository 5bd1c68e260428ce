// Stand-in for the Paper API: org.bukkit.event.inventory.InventoryClickEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {

    private final InventoryView view;
    private final HumanEntity who;
    private final Inventory clicked;
    private final int slot;
    private final int rawSlot;
    private final boolean rightClick;
    private boolean cancelled;

    /** slot is the index in the clicked inventory, rawSlot the index in the whole view (menu first). */
    public InventoryClickEvent(InventoryView view, HumanEntity who, Inventory clicked, int slot, int rawSlot,
            boolean rightClick) {
        this.view = view;
        this.who = who;
        this.clicked = clicked;
        this.slot = slot;
        this.rawSlot = rawSlot;
        this.rightClick = rightClick;
    }

    public InventoryView getView() { return view; }
    public HumanEntity getWhoClicked() { return who; }
    public int getSlot() { return slot; }
    public int getRawSlot() { return rawSlot; }
    public boolean isRightClick() { return rightClick; }
    /** The item in the clicked slot, or null for an empty one. */
    public ItemStack getCurrentItem() { return clicked.getItem(slot); }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { this.cancelled = cancel; }
}
