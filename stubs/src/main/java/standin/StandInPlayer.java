// Stand-in for a Paper server's player: it stands in the stand-in world, and what is sent to it is
// printed as [NAME] text.
package standin;

import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

final class StandInPlayer implements Player {

    private final StandInServer server;
    private final String name;
    private final boolean op;
    private Location location;
    private InventoryView view;
    /** The player's own 36 slots: 0 to 8 the hotbar, 9 to 35 the rest. */
    final Inventory inventory = new StandInWorld.Menu(36, "inventory");
    /** Set by the server for the death it is calling. */
    Player killer;

    StandInPlayer(StandInServer server, String name, boolean op, Location location) {
        this.server = server;
        this.name = name;
        this.op = op;
        this.location = location;
    }

    void moveTo(Location to) { location = to; }

    @Override public String getName() { return name; }
    @Override public UUID getUniqueId() { return StandInServer.uuid(name); }
    @Override public Location getLocation() { return location; }
    @Override public World getWorld() { return location.getWorld(); }
    @Override public Server getServer() { return server; }
    /** Staff permissions belong to an op alone. */
    @Override public boolean hasPermission(String permission) { return op; }
    @Override public Player getKiller() { return killer; }
    @Override public boolean performCommand(String command) { return server.dispatch(this, command); }
    @Override public void sendMessage(String message) { server.say(name, message); }
    @Override public void sendMessage(Component message) { server.say(name, StandInServer.legacy(message)); }

    /**
     * The fade-in, stay and fade-out timings are ignored here, unlike Paper, which shows the title
     * for those ticks.
     */
    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        server.say(name, "title: " + title + " | " + subtitle);
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(ChatMessageType position, BaseComponent component) {
                server.say(name, (position == ChatMessageType.ACTION_BAR ? "actionbar: " : "") + component.toPlainText());
            }
        };
    }

    @Override
    public boolean teleport(Location to) {
        location = to;
        server.say(name, "teleported to " + to.getX() + " " + to.getY() + " " + to.getZ());
        return true;
    }

    /** Prints the menu's title and size, and each slot that holds more than the black glass border. */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        StandInWorld.Menu menu = (StandInWorld.Menu) inventory;
        view = menu.view();
        server.say(name, "menu: " + menu.title + " (" + menu.getSize() + " slots)");
        for (int slot = 0; slot < menu.getSize(); slot++) {
            ItemStack item = menu.getItem(slot);
            if (item == null || item.getType() == Material.BLACK_STAINED_GLASS_PANE) continue;
            ItemMeta meta = item.getItemMeta();
            List<String> lore = meta.getLore() == null ? List.of() : meta.getLore();
            server.say(name, "  slot " + slot + ": " + item.getType() + " " + meta.getDisplayName()
                    + (lore.isEmpty() ? "" : " | " + String.join(" | ", lore)));
        }
        return view;
    }

    /**
     * This is null when no menu is open, whereas Paper gives the player's own inventory view.
     */
    @Override public InventoryView getOpenInventory() { return view; }

    @Override
    public void closeInventory() {
        if (view == null) return;
        view = null;
        server.say(name, "menu closed");
    }
}
