/*
 * Applies combat and explosion rules. A death by another player's hand drops the victim's head.
 * Any death of a faction member costs that faction 5 power, and a player kill gives the killer's
 * faction 3. Blocks in a claimed chunk are removed from explosion block lists while the owning
 * faction is in its grace period or not raidable. The last player attacker of each victim is
 * recorded by UUID, and that entry is cleared when the victim dies.
 */
package net.garlazo.zephyrusfactions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class PlayerListener implements Listener {

    private final FactionManager fm = FactionManager.getInstance();
    /**
     * Maps a victim's UUID to the UUID of the player who last damaged them.
     */
    private final Map<UUID, UUID> lastDamagedByPlayer = new HashMap<>();

    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        if (!(event.getEntity() instanceof Player)) return;
        Player victim = (Player) event.getEntity();
        Player attacker = getDamagerPlayer(event.getDamager());
        // Damage a player does to themselves, such as from their own arrow, is not recorded.
        if (attacker == null || attacker.equals(victim)) return;

        lastDamagedByPlayer.put(victim.getUniqueId(), attacker.getUniqueId());
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player victim = event.getEntity();
        Player killer = victim.getKiller();
        // getKiller is null for deaths not credited to a player, such as fall damage, so those
        // count as non-player deaths.
        boolean killedByPlayer = killer != null && !killer.equals(victim);

        if (killedByPlayer) {
            // The head is dropped at the death spot, in addition to the normal drops.
            ItemStack head = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta meta = (SkullMeta) head.getItemMeta();
            meta.setOwningPlayer(victim);
            meta.setDisplayName(ChatColor.YELLOW + victim.getName() + "'s Head");
            head.setItemMeta(meta);
            victim.getWorld().dropItemNaturally(victim.getLocation(), head);
        }

        String victimFactionName = fm.getPlayerFaction(victim.getName());
        if (victimFactionName != null) {
            Faction victimFaction = fm.getFaction(victimFactionName);
            if (victimFaction != null) {
                // Power is lost on every death of a member, whatever the cause. The raidable
                // warning below is checked after the loss.
                victimFaction.removePower(5.0);
                for (String member : victimFaction.getMembers()) {
                    // getPlayer returns null for offline members, so only online members are told.
                    Player mp = victim.getServer().getPlayer(member);
                    if (mp != null) {
                        mp.sendMessage(ChatColor.RED + "[!] " + victim.getName() + " mati! Power faction berkurang 5.0!");
                        if (victimFaction.isRaidable())
                            mp.sendMessage(ChatColor.DARK_RED + "\u26a0 FACTION KAMU SEKARANG RAIDABLE! Power habis!");
                    }
                }
            }
        }

        if (killedByPlayer) {
            String killerFactionName = fm.getPlayerFaction(killer.getName());
            if (killerFactionName != null) {
                Faction killerFaction = fm.getFaction(killerFactionName);
                if (killerFaction != null) {
                    // The killer's faction gains 3 whenever the killer has a faction.
                    killerFaction.addPower(3.0);
                    killer.sendMessage(ChatColor.GREEN + "[+] Kamu membunuh " + victim.getName() + "! Power faction +3.0!");
                }
            }
        }

        lastDamagedByPlayer.remove(victim.getUniqueId());
    }

    @EventHandler
    public void onBlockExplode(BlockExplodeEvent event) {
        List<Block> blocks = event.blockList();
        // Blocks removed from this list survive the explosion, while the other blocks are still
        // destroyed.
        blocks.removeIf(block -> checkFactionProtection(block.getChunk(), block.getLocation()));
    }

    @EventHandler
    public void onExplosion(EntityExplodeEvent event) {
        List<Block> blocks = event.blockList();
        // The message is placed at the explosion's centre, but protection is judged by each
        // block's own chunk. This sends one message per protected block.
        blocks.removeIf(block -> checkFactionProtection(block.getChunk(), event.getLocation()));
    }

    /**
     * Returns true when the block must be kept. Unclaimed chunks, and claims whose faction no
     * longer exists, return false. The grace period is tested before raidability.
     */
    private boolean checkFactionProtection(Chunk chunk, Location loc) {
        String factionName = fm.getFactionAtChunk(chunk);
        if (factionName == null) return false;
        Faction f = fm.getFaction(factionName);
        if (f == null) return false;

        if (f.isInGracePeriod()) {
            notifyNearbyPlayers(loc, ChatColor.AQUA + "[!] " + ChatColor.WHITE + f.getName() +
                    ChatColor.AQUA + " masih dalam Grace Period! " + ChatColor.YELLOW + formatTime(f.getGraceTimeRemaining()) + " tersisa.");
            return true;
        }
        if (!f.isRaidable()) {
            notifyNearbyPlayers(loc, ChatColor.RED + "[!] " + ChatColor.YELLOW + f.getName() +
                    ChatColor.RED + " masih terlindungi! Power mereka masih > 0.");
            return true;
        }
        return false;
    }

    private Player getDamagerPlayer(Entity damager) {
        if (damager instanceof Player) return (Player) damager;
        if (damager instanceof Projectile) {
            Projectile proj = (Projectile) damager;
            // Projectiles shot by players count as player damage. Those from other shooters, such
            // as mobs or dispensers, return null.
            if (proj.getShooter() instanceof Player) return (Player) proj.getShooter();
        }
        return null;
    }

    private void notifyNearbyPlayers(Location loc, String message) {
        for (Player p : loc.getWorld().getPlayers()) {
            // Players in the same world within 30 blocks, boundary included, receive the message.
            if (p.getLocation().distance(loc) <= 30) p.sendMessage(message);
        }
    }

    /**
     * Seconds are dropped. For example, 90,061,000 ms is 1 day (86,400,000 ms), then 1 hour from
     * the remaining 3,661,000 ms, then 1 minute from the remaining 61,000 ms, giving "1d 1j 1m".
     */
    public static String formatTime(long ms) {
        long days = ms / (1000L * 60 * 60 * 24);
        long hours = (ms % (1000L * 60 * 60 * 24)) / (1000L * 60 * 60);
        long mins = (ms % (1000L * 60 * 60)) / (1000L * 60);
        return days + "d " + hours + "j " + mins + "m";
    }
}
