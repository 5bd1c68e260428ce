// Stand-in for a Paper server's world "world", with its chunks, blocks, menus and the few entities
// the console lines make (an arrow, primed TNT, a dropped item). No blocks are stored.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.projectiles.ProjectileSource;

final class StandInWorld implements World {

    private final StandInServer server;
    private final String name;

    StandInWorld(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override public String getName() { return name; }
    @Override public Chunk getChunkAt(int x, int z) { return new StandInChunk(this, x, z); }
    @Override public Block getBlockAt(int x, int y, int z) { return new StandInBlock(this, x, y, z); }

    @Override
    public List<Player> getPlayers() {
        List<Player> here = new ArrayList<>();
        for (Player p : server.getOnlinePlayers()) if (p.getWorld() == this) here.add(p);
        return here;
    }

    @Override
    public Item dropItemNaturally(Location at, ItemStack stack) {
        // Unlike Bukkit, whose dropItemNaturally scatters the drop by a small random offset, this
        // stub puts the item exactly at the given location and only logs the drop through the
        // server.
        server.say(name, "dropped " + stack.getType() + " " + stack.getItemMeta().getDisplayName()
                + " at " + at.getX() + " " + at.getY() + " " + at.getZ());
        return new Dropped(at, stack);
    }

    record StandInChunk(World world, int x, int z) implements Chunk {
        @Override public World getWorld() { return world; }
        @Override public int getX() { return x; }
        @Override public int getZ() { return z; }
    }

    record StandInBlock(World world, int x, int y, int z) implements Block {
        @Override public Chunk getChunk() { return world.getChunkAt(x >> 4, z >> 4); }
        @Override public Location getLocation() { return new Location(world, x, y, z); }
    }

    /** A chest menu: its slots and title. */
    static final class Menu implements Inventory {
        final String title;
        private final ItemStack[] slots;

        Menu(int size, String title) {
            this.title = title;
            this.slots = new ItemStack[size];
        }

        @Override public int getSize() { return slots.length; }
        @Override public ItemStack getItem(int index) { return index >= 0 && index < slots.length ? slots[index] : null; }
        @Override public void setItem(int index, ItemStack item) { slots[index] = item; }

        InventoryView view() {
            return new InventoryView() {
                @Override public Inventory getTopInventory() { return Menu.this; }
                @Override public String getTitle() { return title; }
            };
        }
    }

    static class Thing implements Entity {
        private Location location;
        private final UUID id = UUID.randomUUID();

        Thing(Location location) { this.location = location; }

        @Override public Location getLocation() { return location; }
        @Override public World getWorld() { return location.getWorld(); }
        @Override public UUID getUniqueId() { return id; }

        @Override
        public boolean teleport(Location to) {
            location = to;
            return true;
        }
    }

    static final class Tnt extends Thing {
        Tnt(Location at) { super(at); }
    }

    static final class Arrow extends Thing implements Projectile {
        private final Player shooter;

        Arrow(Player shooter) {
            super(shooter.getLocation());
            this.shooter = shooter;
        }

        @Override public ProjectileSource getShooter() { return shooter; }
    }

    static final class Dropped extends Thing implements Item {
        private final ItemStack stack;

        Dropped(Location at, ItemStack stack) {
            super(at);
            this.stack = stack;
        }

        @Override public ItemStack getItemStack() { return stack; }
    }
}
