/*
 * Handles the admin faction command. With no arguments it prints a help panel. Otherwise it picks
 * an action from the first argument, ignoring case: disband, setleader, reload or unclaim. Each
 * action works on the shared FactionManager instance. Every path returns true, so Bukkit never
 * falls back to its own usage message.
 */
package net.garlazo.zephyrusfactions;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class FactionAdminCommand implements CommandExecutor {

    private FactionManager fm = FactionManager.getInstance();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            sender.sendMessage("");
            sender.sendMessage(ChatColor.DARK_RED + "  \u26A1 " + ChatColor.RED + "" + ChatColor.BOLD + "ZephyrusFactions " + ChatColor.DARK_RED + "\u26A1 " + ChatColor.GRAY + "Admin Panel");
            sender.sendMessage(ChatColor.DARK_GRAY + "  \u25B8 " + ChatColor.GRAY + "Hanya untuk Staff BlockHaven");
            sender.sendMessage(ChatColor.DARK_RED + "  \u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
            sender.sendMessage("");
            sender.sendMessage(ChatColor.RED + "  \u2726 " + ChatColor.YELLOW + "Faction Control");
            sender.sendMessage(ChatColor.DARK_RED + "  \u2502 " + ChatColor.GREEN + "/fa disband <faction>        " + ChatColor.GRAY + "\u00BB Bubarkan faction manapun");
            sender.sendMessage(ChatColor.DARK_RED + "  \u2502 " + ChatColor.GREEN + "/fa setleader <player> <faction> " + ChatColor.GRAY + "\u00BB Ganti leader");
            sender.sendMessage(ChatColor.DARK_RED + "  \u2502 " + ChatColor.GREEN + "/fa unclaim                  " + ChatColor.GRAY + "\u00BB Unclaim chunk manapun");
            sender.sendMessage(ChatColor.DARK_RED + "  \u2502 " + ChatColor.GREEN + "/fa reload                   " + ChatColor.GRAY + "\u00BB Reload plugin");
            sender.sendMessage("");
            sender.sendMessage(ChatColor.DARK_RED + "  \u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
            sender.sendMessage("");
            return true;
        }
        // Only the sub-command is lower-cased; faction and player names in later arguments are
        // passed on exactly as typed.
        switch (args[0].toLowerCase()) {
            case "disband":
                if (args.length < 2) { sender.sendMessage(ChatColor.RED + "Usage: /fa disband <faction>"); return true; }
                // Checked first so a wrong name gets an error message instead of a call on a
                // missing faction.
                if (!fm.factionExists(args[1])) { sender.sendMessage(ChatColor.RED + "Faction tidak ditemukan!"); return true; }
                fm.disbandFaction(args[1]);
                sender.sendMessage(ChatColor.GREEN + "\u2705 Faction " + args[1] + " berhasil dibubarkan!");
                break;
            case "setleader":
                if (args.length < 3) { sender.sendMessage(ChatColor.RED + "Usage: /fa setleader <player> <faction>"); return true; }
                // Argument order is player first, then faction.
                Faction faction = fm.getFaction(args[2]);
                if (faction == null) { sender.sendMessage(ChatColor.RED + "Faction tidak ditemukan!"); return true; }
                // Only a member can lead; the old leader stays on as a member.
                if (!faction.isMember(args[1])) { sender.sendMessage(ChatColor.RED + "Player tidak ada di faction " + faction.getName() + "!"); return true; }
                // Only the leader name changes; the player's entries in the members and officers
                // lists stay as they were.
                faction.setLeader(args[1]);
                // Written out immediately, since setLeader only changes the in-memory object.
                fm.save();
                sender.sendMessage(ChatColor.GREEN + "\u2705 " + args[1] + " sekarang leader faction " + faction.getName() + "!");
                break;
            case "reload":
                // Saving before loading writes the current in-memory state first, so the reload
                // does not discard changes made since the last save.
                fm.save(); fm.load();
                sender.sendMessage(ChatColor.GREEN + "\u2705 Plugin berhasil di-reload!");
                break;
            case "unclaim":
                // The console has no location, so only a player can pick a chunk; the pattern
                // binds the cast sender to player.
                if (!(sender instanceof Player player)) { sender.sendMessage("Hanya player!"); return true; }
                // Unclaims the chunk the sender stands in, whichever faction owns it; wilderness gets
                // an error, not a false success message.
                if (!fm.unclaimChunk(player.getLocation().getChunk())) { sender.sendMessage(ChatColor.RED + "Chunk ini belum di-claim!"); return true; }
                sender.sendMessage(ChatColor.GREEN + "\u2705 Chunk berhasil di-unclaim!");
                break;
            default:
                sender.sendMessage(ChatColor.RED + "Command tidak dikenali!");
        }
        // Also reached after the unknown-command message, so that case gets no Bukkit usage text
        // either.
        return true;
    }
}
