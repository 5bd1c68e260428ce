/*
 * Replaces the server's own chat delivery: the handler cancels each chat event and sends a rebuilt
 * line itself to every online player and to the console. The line is built from three sources. The
 * player's faction comes from FactionManager, looked up by player name. The player's rank in that
 * faction sets the name colour. The prefix comes from the LuckPerms handle obtained once in the
 * constructor. If LuckPerms was not available then, the prefix part is empty and chat still works.
 */
package net.garlazo.zephyrusfactions;

import io.papermc.paper.event.player.AsyncChatEvent;

import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.user.User;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/**
 * ChatListener - Format chat dengan tag LuckPerms + Faction.
 *
 * Format: [Faction] Prefix Player: message
 * Prefix LP otomatis tampil dari LuckPerms.
 */
public class ChatListener implements Listener {

    private final FactionManager fm = FactionManager.getInstance();
    /**
     * Stays null when LuckPermsProvider.get() threw at construction; getLPPrefix checks for that.
     */
    private LuckPerms luckPerms;

    public ChatListener() {
        try {
            luckPerms = LuckPermsProvider.get();
        } catch (IllegalStateException e) {
            ZephyrusFactions.getInstance().getLogger().warning("LuckPerms tidak ditemukan! Prefix LP tidak akan tampil di chat.");
        }
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onChat(AsyncChatEvent event) {
        // Cancelling stops the normal delivery, so the custom line below is the only copy players
        // see.
        event.setCancelled(true);

        Player player = event.getPlayer();
        String playerName = player.getName();
        // The message becomes legacy text with section-sign codes so it can be joined with the
        // ampersand-coded format string built below.
        String rawMessage = LegacyComponentSerializer.legacySection().serialize(event.message());

        String factionName = fm.getPlayerFaction(playerName);
        Faction faction = factionName != null ? fm.getFaction(factionName) : null;

        String factionTag;
        if (faction != null) {
            factionTag = "&8[&e" + faction.getName() + "&8]";
        } else {
            factionTag = "&8[&7Wilderness&8]";
        }

        String lpPrefix = getLPPrefix(player);

        String nameColor;
        // The leader is checked before officer, so a leader who is also in the officer list still
        // shows gold (&6); officers get &e, plain members and factionless players &f.
        if (faction == null) {
            nameColor = "&f";
        } else if (faction.isLeader(playerName)) {
            nameColor = "&6";
        } else if (faction.isOfficer(playerName)) {
            nameColor = "&e";
        } else {
            nameColor = "&f";
        }

        // Example: faction "Red", prefix "[VIP]", leader Steve typing "hi" gives "&8[&eRed&8]
        // [VIP] &6Steve&8: &7hi"; an empty prefix leaves two spaces between tag and name.
        String formatted = factionTag + " " + lpPrefix + " " + nameColor + playerName + "&8: &7" + rawMessage;

        TextComponent component = LegacyComponentSerializer.legacyAmpersand().deserialize(formatted);

        for (Player p : Bukkit.getOnlinePlayers()) {
            p.sendMessage(component);
        }
        Bukkit.getConsoleSender().sendMessage(LegacyComponentSerializer.legacyAmpersand().serialize(component));
    }

    private String getLPPrefix(Player player) {
        // Any missing piece (no LuckPerms, no loaded user, no prefix, an exception) yields "" so
        // the chat line is still built.
        if (luckPerms == null) return "";
        try {
            User user = luckPerms.getUserManager().getUser(player.getUniqueId());
            if (user == null) return "";
            String prefix = user.getCachedData().getMetaData().getPrefix();
            return prefix != null ? prefix : "";
        } catch (Exception e) {
            return "";
        }
    }
}
