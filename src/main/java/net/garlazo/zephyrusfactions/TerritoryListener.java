/*
 * Tracks, per player, the last chunk and the last territory owner seen. When a move carries a
 * player into land of a different owner, or into unclaimed land, it shows a title and an action
 * bar coloured by the player's relation to that owner. Both maps are keyed by UUID, filled by the
 * move handler and cleared on quit. Breaking and placing share one rule: they are allowed in
 * unclaimed chunks, in the player's own faction's chunks and in allied chunks, and are cancelled
 * with a chat message everywhere else.
 */
package net.garlazo.zephyrusfactions;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Shows a title and action bar when a player crosses into different territory, and stops breaking
 * and placing in claimed chunks. Explosions follow the raid rule in PlayerListener.
 */
public class TerritoryListener implements Listener {

    private final FactionManager fm = FactionManager.getInstance();
    /**
     * Last chunk key per player, built as world_x_z; for chunk (3, -2) in world "world" the key is
     * "world_3_-2".
     */
    private final Map<UUID, String> lastChunkKey    = new HashMap<>();
    /**
     * Owner name of the last territory shown to each player, with null for wilderness; a missing
     * entry also reads as null, so a player with no record counts as already in wilderness.
     */
    private final Map<UUID, String> lastFactionTerritory = new HashMap<>();

    /**
     * MONITOR priority with ignoreCancelled means this only reacts to moves no other handler
     * cancelled, and it never alters the event.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerMove(PlayerMoveEvent event) {
        if (event.getFrom().getChunk().equals(event.getTo().getChunk())) return;
        Player player = event.getPlayer();
        UUID uuid   = player.getUniqueId();

        Chunk toChunk = event.getTo().getChunk();
        String newKey = toChunk.getWorld().getName() + "_" + toChunk.getX() + "_" + toChunk.getZ();
        // Skips a destination chunk that is already the one recorded for this player.
        if (newKey.equals(lastChunkKey.get(uuid))) return;
        lastChunkKey.put(uuid, newKey);

        String currentFaction  = fm.getFactionAtChunk(toChunk);
        String lastTerritory   = lastFactionTerritory.get(uuid);
        // Cek apakah territory berubah (null = wilderness)
        boolean changed = !((currentFaction == null && lastTerritory == null)
                       || (currentFaction != null && currentFaction.equalsIgnoreCase(lastTerritory)));
        // Owners are compared ignoring case, so going from "Red" land into "red" land counts as no
        // change and shows nothing, as does moving between wilderness chunks; a first move into
        // wilderness after joining also shows nothing.
        if (!changed) return;

        // The owner is recorded before anything is shown, so if its faction record is missing no
        // title appears, and later chunks of that owner still count as unchanged.
        lastFactionTerritory.put(uuid, currentFaction);
        if (currentFaction == null) {
            // Wilderness is passed as the fixed name "wilderness", which showTerritory matches
            // exactly and with case.
            showTerritory(player, "wilderness");
        } else {
            showTerritory(player, currentFaction);
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        UUID uuid = event.getPlayer().getUniqueId();
        // Dropping both entries stops the maps from growing and lets a rejoining player start as
        // if in wilderness.
        lastChunkKey.remove(uuid);
        lastFactionTerritory.remove(uuid);
    }

    // ─── Show Title + Actionbar saat masuk territory ──────────────────────
    private void showTerritory(Player player, String factionName) {
        // Looked up by player name; null means no faction, which sends every claimed chunk to the
        // neutral branch.
        String playerFaction = fm.getPlayerFaction(player.getName());

        if (factionName.equals("wilderness")) {
            // Wilderness
            sendTitle(player,
                ChatColor.GRAY + "Wilderness",
                ChatColor.DARK_GRAY + "Tanah bebas, tidak ada yang mengklaim area ini.",
                10, 40, 10
            );
            sendActionBar(player,
                ChatColor.GRAY + "\u2690 " + ChatColor.WHITE + "Wilderness"
            );

        } else {
            Faction faction = fm.getFaction(factionName);
            if (faction == null) return;

            // Branches run in the order own, ally, enemy, neutral, so a faction marked both ally
            // and enemy shows as ally.
            if (playerFaction != null && playerFaction.equalsIgnoreCase(factionName)) {
                // Territory sendiri
                sendTitle(player,
                    ChatColor.GREEN + "✦ " + faction.getName(),
                    ChatColor.DARK_GREEN + "Ini adalah territory factionmu sendiri.",
                    10, 50, 10
                );
                sendActionBar(player,
                    ChatColor.GREEN + "\u2690 " + ChatColor.WHITE + faction.getName()
                    + ChatColor.DARK_GREEN + " [Territory Sendiri]"
                );

            } else if (playerFaction != null && faction.isAlly(playerFaction)) {
                // Territory sekutu
                sendTitle(player,
                    ChatColor.AQUA + "\u2690 " + faction.getName(),
                    ChatColor.DARK_AQUA + "Territory faction sekutumu.",
                    10, 50, 10
                );
                sendActionBar(player,
                    ChatColor.AQUA + "\u2690 " + ChatColor.WHITE + faction.getName()
                    + ChatColor.DARK_AQUA + " [Sekutu]"
                );

            } else if (playerFaction != null && faction.isEnemy(playerFaction)) {
                // Territory musuh
                sendTitle(player,
                    ChatColor.RED + "⚔ " + faction.getName(),
                    ChatColor.DARK_RED + "Kamu memasuki wilayah musuh! Hati-hati!",
                    10, 60, 10
                );
                sendActionBar(player,
                    ChatColor.RED + "⚔ " + ChatColor.WHITE + faction.getName()
                    + ChatColor.DARK_RED + " [Musuh]"
                );

            } else {
                // Territory netral / player tanpa faction
                sendTitle(player,
                    ChatColor.YELLOW + "\u2690 " + faction.getName(),
                    ChatColor.GOLD + "Kamu memasuki territory faction lain.",
                    10, 50, 10
                );
                sendActionBar(player,
                    ChatColor.YELLOW + "\u2690 " + ChatColor.WHITE + faction.getName()
                    + ChatColor.GOLD + " [Netral]"
                );
            }
        }
    }

    private void sendTitle(Player player, String title, String subtitle,
                           int fadeIn, int stay, int fadeOut) {
        // Fade-in, stay and fade-out are in ticks; at 20 ticks per second the enemy title's 60
        // lasts three seconds and the wilderness title's 40 lasts two.
        player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
    }

    private void sendActionBar(Player player, String message) {
        player.spigot().sendMessage(
            ChatMessageType.ACTION_BAR,
            new TextComponent(message)
        );
    }

    // player break block
    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        Chunk chunk = event.getBlock().getChunk();
        // Runs at default priority, including for events another handler has already cancelled.
        String factionAtLoc = fm.getFactionAtChunk(chunk);
        if (factionAtLoc == null) return;
        String playerFaction = fm.getPlayerFaction(player.getName());
        if (playerFaction != null && playerFaction.equalsIgnoreCase(factionAtLoc)) return;
        
        Faction f = fm.getFaction(factionAtLoc);
        // A missing owner record leaves f null and the break is cancelled, the same as for a
        // non-ally.
        if (f != null && playerFaction != null && f.isAlly(playerFaction)) return;

        event.setCancelled(true);
        player.sendMessage(ChatColor.RED + "[!] Kamu tidak bisa menghancurkan blok di territory faction lain!");
    }

    // block di place
    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        Player player = event.getPlayer();
        Chunk chunk = event.getBlock().getChunk();
        String factionAtLoc = fm.getFactionAtChunk(chunk);
        // Same checks in the same order as onBlockBreak; only the message differs.
        if (factionAtLoc == null) return;
        String playerFaction = fm.getPlayerFaction(player.getName());
        if (playerFaction != null && playerFaction.equalsIgnoreCase(factionAtLoc)) return;
        
        Faction f = fm.getFaction(factionAtLoc);
        if (f != null && playerFaction != null && f.isAlly(playerFaction)) return;

        event.setCancelled(true);
        player.sendMessage(ChatColor.RED + "[!] Kamu tidak bisa meletakkan blok di territory faction lain!");
    }
}
