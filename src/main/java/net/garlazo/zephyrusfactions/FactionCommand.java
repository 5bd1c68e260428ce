/*
 * Handles the /f chat command for players. onCommand turns away non-player senders, opens the
 * faction GUI when no arguments are given, and otherwise sends the lowercased first argument to
 * one private handler per subcommand; unknown words fall back to the help list. Most handlers
 * follow the same path: check the argument count, look up the caller's faction name through the
 * shared FactionManager, check rank on the Faction object, make the change, call fm.save(), then
 * report in chat. Faction data is read and changed through FactionManager and Faction. The bank
 * subcommand also moves money through the Vault Economy taken from ZephyrusFactions.
 */
package net.garlazo.zephyrusfactions;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Registered as a Bukkit CommandExecutor, so onCommand is the only entry point and every other
 * method is reached through its switch.
 */
public class FactionCommand implements CommandExecutor {

    /**
     * Fetched once in the constructor, so FactionManager.getInstance() must already return the
     * working manager when this executor is created; every handler reads and writes faction data
     * through this reference.
     */
    private FactionManager fm;

    public FactionCommand() {
        this.fm = FactionManager.getInstance();
    }

    /**
     * Returns true on every path, even for unknown subcommands, so Bukkit never prints the usage
     * text from the plugin description; all feedback comes from the handlers' own messages.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-player senders such as the console are turned away here because every handler needs
        // a Player for its name, location, world or economy account.
        if (!(sender instanceof Player)) {
            sender.sendMessage("Command ini hanya untuk player!");
            return true;
        }
        Player player = (Player) sender;

        // A bare "/f" behaves the same as "/f menu" and opens the GUI rather than the help text.
        if (args.length == 0) {
            FactionGUI.openMainMenu(player);
            return true;
        }

        // Only the subcommand is lowercased, so "/f CLAIM" works while later arguments such as
        // faction or player names stay as typed.
        switch (args[0].toLowerCase()) {
            case "create":     cmdCreate(player, args); break;
            case "disband":    cmdDisband(player); break;
            case "invite":     cmdInvite(player, args); break;
            case "join":       cmdJoin(player, args); break;
            case "leave":      cmdLeave(player); break;
            case "claim":      cmdClaim(player); break;
            case "unclaim":    cmdUnclaim(player); break;
            case "info":       cmdInfo(player, args); break;
            case "map":        cmdMap(player); break;
            case "sethome":    cmdSetHome(player); break;
            case "home":       cmdHome(player); break;
            case "ally":       cmdAlly(player, args); break;
            case "enemy":      cmdEnemy(player, args); break;
            case "kick":       cmdKick(player, args); break;
            case "promote":    cmdPromote(player, args); break;
            case "bank":       cmdBank(player, args); break;
            case "top":        cmdTop(player); break;
            case "menu":       FactionGUI.openMainMenu(player); break;
            // Any unrecognised word, including "help", ends up here and shows the full command
            // list.
            default:           sendHelp(player); break;
        }
        return true;
    }

    /**
     * Only sends chat lines; nothing ties this list to the switch in onCommand, so a new
     * subcommand has to be added in both places by hand.
     */
    private void sendHelp(Player player) {
        player.sendMessage("");
        player.sendMessage(ChatColor.GOLD + "  *** ZephyrusFactions ***");
        player.sendMessage(ChatColor.DARK_GRAY + "  Custom Factions by BlueHarborNet");
        player.sendMessage(ChatColor.GOLD + "  ============================");
        player.sendMessage(ChatColor.GREEN + "  /f menu            " + ChatColor.GRAY + ">> Buka GUI Faction");
        player.sendMessage(ChatColor.GREEN + "  /f create <nama>   " + ChatColor.GRAY + ">> Buat faction baru");
        player.sendMessage(ChatColor.GREEN + "  /f disband         " + ChatColor.GRAY + ">> Bubarkan faction");
        player.sendMessage(ChatColor.GREEN + "  /f info [faction]  " + ChatColor.GRAY + ">> Info faction");
        player.sendMessage(ChatColor.GREEN + "  /f top             " + ChatColor.GRAY + ">> Top faction terkuat");
        player.sendMessage(ChatColor.AQUA  + "  /f invite <player> " + ChatColor.GRAY + ">> Undang player");
        player.sendMessage(ChatColor.AQUA  + "  /f join <faction>  " + ChatColor.GRAY + ">> Bergabung ke faction");
        player.sendMessage(ChatColor.AQUA  + "  /f leave           " + ChatColor.GRAY + ">> Keluar dari faction");
        player.sendMessage(ChatColor.AQUA  + "  /f kick <player>   " + ChatColor.GRAY + ">> Kick member");
        player.sendMessage(ChatColor.AQUA  + "  /f promote <player>" + ChatColor.GRAY + ">> Promote ke officer");
        player.sendMessage(ChatColor.LIGHT_PURPLE + "  /f claim           " + ChatColor.GRAY + ">> Claim chunk ini");
        player.sendMessage(ChatColor.LIGHT_PURPLE + "  /f unclaim         " + ChatColor.GRAY + ">> Unclaim chunk ini");
        player.sendMessage(ChatColor.LIGHT_PURPLE + "  /f map             " + ChatColor.GRAY + ">> Lihat peta territory");
        player.sendMessage(ChatColor.LIGHT_PURPLE + "  /f sethome         " + ChatColor.GRAY + ">> Set home faction");
        player.sendMessage(ChatColor.LIGHT_PURPLE + "  /f home            " + ChatColor.GRAY + ">> Teleport ke home");
        player.sendMessage(ChatColor.RED   + "  /f ally <faction>  " + ChatColor.GRAY + ">> Jadikan ally");
        player.sendMessage(ChatColor.RED   + "  /f enemy <faction> " + ChatColor.GRAY + ">> Jadikan enemy");
        player.sendMessage(ChatColor.RED   + "  /f bank deposit <jumlah>  " + ChatColor.GRAY + ">> Deposit ke bank");
        player.sendMessage(ChatColor.RED   + "  /f bank withdraw <jumlah> " + ChatColor.GRAY + ">> Withdraw dari bank");
        player.sendMessage(ChatColor.GOLD  + "  ============================");
        player.sendMessage("");
    }

    /* ══════════════════════════════════════════════════════
       /f create <nama>
       ══════════════════════════════════════════════════════ */
    private void cmdCreate(Player player, String[] args) {
        // args[0] is "create", so the name is args[1]; further words are ignored, which means a
        // faction name can never contain a space.
        if (args.length < 2) {
            player.sendMessage(ChatColor.RED + "Usage: /f create <nama>");
            return;
        }
        // Checks run in this order: caller already in a faction, then name taken, then length. A
        // name that is both taken and too long therefore reports "taken" first.
        if (fm.getPlayerFaction(player.getName()) != null) {
            player.sendMessage(ChatColor.RED + "Kamu sudah punya faction!");
            return;
        }

        String name = args[1];
        if (fm.factionExists(name)) {
            player.sendMessage(ChatColor.RED + "Nama faction sudah dipakai!");
            return;
        }
        // Length counts Java chars: "Red" (3) and any 16-char name pass, while "ab" (2) or a
        // 17-char name is refused.
        if (name.length() < 3 || name.length() > 16) {
            player.sendMessage(ChatColor.RED + "Nama faction harus 3-16 karakter!");
            return;
        }

        // Unlike cmdJoin, no setPlayerFaction call is made here; the founder's name is passed only
        // to createFaction.
        fm.createFaction(name, player.getName());
        // fm.save() follows every change in this class and runs before the success message is
        // sent.
        fm.save();
        player.sendMessage(ChatColor.GREEN + "[+] Faction " + ChatColor.YELLOW + name + ChatColor.GREEN + " berhasil dibuat!");
    }

    /* ══════════════════════════════════════════════════════
       /f disband
       ══════════════════════════════════════════════════════ */
    private void cmdDisband(Player player) {
        // The returned name goes straight to getFaction and the result is dereferenced, so these
        // handlers rely on the player-to-faction link naming only factions that exist.
        String factionName = fm.getPlayerFaction(player.getName());
        if (factionName == null) {
            player.sendMessage(ChatColor.RED + "Kamu tidak punya faction!");
            return;
        }
        Faction faction = fm.getFaction(factionName);
        // Only the leader passes; officers are refused here, unlike invite, claim and kick, which
        // also accept officers.
        if (!faction.isLeader(player.getName())) {
            player.sendMessage(ChatColor.RED + "Hanya leader yang bisa membubarkan faction!");
            return;
        }

        // Removal is handed wholly to disbandFaction; the local factionName string stays usable
        // for the message afterwards.
        fm.disbandFaction(factionName);
        fm.save();
        player.sendMessage(ChatColor.RED + "[!] Faction " + factionName + " telah dibubarkan!");
    }

    /* ══════════════════════════════════════════════════════
       /f invite <player>
       ══════════════════════════════════════════════════════ */
    private void cmdInvite(Player player, String[] args) {
        if (args.length < 2) {
            player.sendMessage(ChatColor.RED + "Usage: /f invite <player>");
            return;
        }
        String factionName = fm.getPlayerFaction(player.getName());
        if (factionName == null) {
            player.sendMessage(ChatColor.RED + "Kamu tidak punya faction!");
            return;
        }
        Faction faction = fm.getFaction(factionName);
        // Either rank is enough; a plain member fails both tests.
        if (!faction.isLeader(player.getName()) && !faction.isOfficer(player.getName())) {
            player.sendMessage(ChatColor.RED + "Hanya leader/officer yang bisa mengundang!");
            return;
        }

        // getPlayer only finds players who are online, so offline players cannot be invited.
        Player target = player.getServer().getPlayer(args[1]);
        if (target == null) {
            player.sendMessage(ChatColor.RED + "Player tidak ditemukan!");
            return;
        }
        // Uses target.getName() rather than args[1], so the lookup and the stored invite use the
        // server's spelling of the name.
        if (fm.getPlayerFaction(target.getName()) != null) {
            player.sendMessage(ChatColor.RED + "Player sudah punya faction!");
            return;
        }
        // Stops invites that could not be used right now. Example: max 5 with 5 members is
        // refused. cmdJoin repeats the check because others may join between invite and join.
        if (faction.getMemberCount() >= faction.getMaxMembers()) {
            player.sendMessage(ChatColor.RED + "Faction sudah penuh! Upgrade Max Member di /f menu.");
            return;
        }

        // The invite is keyed by the target's name and is what isInvited tests in cmdJoin.
        faction.addInvite(target.getName());
        target.sendMessage(ChatColor.YELLOW + "[>] Kamu diundang ke faction " + ChatColor.GOLD + factionName +
                ChatColor.YELLOW + " oleh " + player.getName());
        target.sendMessage(ChatColor.YELLOW + "Ketik " + ChatColor.GREEN + "/f join " + factionName +
                ChatColor.YELLOW + " untuk bergabung!");
        player.sendMessage(ChatColor.GREEN + "[+] Undangan dikirim ke " + target.getName());
    }

    /* ══════════════════════════════════════════════════════
       /f join <faction>
       ══════════════════════════════════════════════════════ */
    private void cmdJoin(Player player, String[] args) {
        if (args.length < 2) {
            player.sendMessage(ChatColor.RED + "Usage: /f join <faction>");
            return;
        }
        // One faction per player: an existing link blocks joining even when a valid invite exists.
        if (fm.getPlayerFaction(player.getName()) != null) {
            player.sendMessage(ChatColor.RED + "Kamu sudah punya faction!");
            return;
        }

        // Looked up by the name as typed; the link stored below uses faction.getName(), the
        // faction's own spelling.
        Faction faction = fm.getFaction(args[1]);
        if (faction == null) {
            player.sendMessage(ChatColor.RED + "Faction tidak ditemukan!");
            return;
        }
        // Only an invited player may join; the invite is used up on joining.
        if (!faction.isInvited(player.getName())) {
            player.sendMessage(ChatColor.RED + "Kamu belum diundang ke faction ini!");
            return;
        }
        // Second capacity check. Example: max 5 and an invite sent while the faction had 4; if a
        // fifth member joined meanwhile, this invite can no longer be used.
        if (faction.getMemberCount() >= faction.getMaxMembers()) {
            player.sendMessage(ChatColor.RED + "Faction sudah penuh!");
            return;
        }

        // Invite removal, member add and player link are all done before save, so the member list
        // and the player lookup agree on the new member.
        faction.removeInvite(player.getName());
        faction.addMember(player.getName());
        fm.setPlayerFaction(player.getName(), faction.getName());
        fm.save();
        player.sendMessage(ChatColor.GREEN + "[+] Kamu bergabung ke faction " + ChatColor.YELLOW + faction.getName());

        // Notify members
        for (String m : faction.getMembers()) {
            // getMembers already includes the joiner because addMember ran above, so the equality
            // test keeps the joiner out of the broadcast; members who are offline come back null
            // and are skipped.
            Player mp = player.getServer().getPlayer(m);
            if (mp != null && !mp.equals(player)) {
                mp.sendMessage(ChatColor.GREEN + "[!] " + player.getName() + " bergabung ke faction!");
            }
        }
    }

    /* ══════════════════════════════════════════════════════
       /f leave
       ══════════════════════════════════════════════════════ */
    private void cmdLeave(Player player) {
        String factionName = fm.getPlayerFaction(player.getName());
        if (factionName == null) {
            player.sendMessage(ChatColor.RED + "Kamu tidak punya faction!");
            return;
        }
        Faction faction = fm.getFaction(factionName);
        // The leader cannot leave, since the faction would be left without one; disbanding is the
        // leader's only way out.
        if (faction.isLeader(player.getName())) {
            player.sendMessage(ChatColor.RED + "Leader tidak bisa leave! Gunakan /f disband.");
            return;
        }

        // Clearing the officer entry as well means a player who leaves and later rejoins starts
        // again as a plain member.
        faction.removeMember(player.getName());
        faction.removeOfficer(player.getName());
        // Drops the player's link so getPlayerFaction returns null and the player may create or
        // join again.
        fm.removePlayerFaction(player.getName());
        fm.save();
        player.sendMessage(ChatColor.YELLOW + "[!] Kamu keluar dari faction " + factionName + "!");
    }

    /* ══════════════════════════════════════════════════════
       /f claim
       ══════════════════════════════════════════════════════ */
    private void cmdClaim(Player player) {
        String factionName = fm.getPlayerFaction(player.getName());
        if (factionName == null) {
            player.sendMessage(ChatColor.RED + "Kamu tidak punya faction!");
            return;
        }
        Faction faction = fm.getFaction(factionName);
        if (!faction.isLeader(player.getName()) && !faction.isOfficer(player.getName())) {
            player.sendMessage(ChatColor.RED + "Hanya leader/officer yang bisa claim!");
            return;
        }

        // The target is the chunk the player is standing in.
        Chunk chunk = player.getLocation().getChunk();
        // Any owner blocks the claim, the caller's own faction included, so claiming an owned
        // chunk again is reported as already claimed.
        if (fm.getFactionAtChunk(chunk) != null) {
            player.sendMessage(ChatColor.RED + "Chunk ini sudah di-claim!");
            return;
        }

        // Count comes from the manager, limit from the Faction. Example: limit 10 with 9 claimed
        // is allowed and prints "(10/10)"; with 10 claimed it is refused with "(10/10)".
        int claimed = fm.getClaimedChunkCount(factionName);
        if (claimed >= faction.getChunkLimit()) {
            player.sendMessage(ChatColor.RED + "Batas chunk tercapai (" + claimed + "/" + faction.getChunkLimit() +
                    ")! Upgrade di /f menu.");
            return;
        }

        fm.claimChunk(chunk, factionName);
        fm.save();
        // claimed + 1 uses the count taken before claimChunk instead of asking the manager again.
        player.sendMessage(ChatColor.GREEN + "[+] Chunk berhasil di-claim! (" + (claimed + 1) + "/" +
                faction.getChunkLimit() + ")");
    }

    /* ══════════════════════════════════════════════════════
       /f unclaim
       ══════════════════════════════════════════════════════ */
    private void cmdUnclaim(Player player) {
        String factionName = fm.getPlayerFaction(player.getName());
        if (factionName == null) {
            player.sendMessage(ChatColor.RED + "Kamu tidak punya faction!");
            return;
        }
        Faction faction = fm.getFaction(factionName);
        if (!faction.isLeader(player.getName()) && !faction.isOfficer(player.getName())) {
            player.sendMessage(ChatColor.RED + "Hanya leader/officer yang bisa unclaim!");
            return;
        }

        Chunk chunk = player.getLocation().getChunk();
        String chunkFaction = fm.getFactionAtChunk(chunk);
        // Wilderness (null owner) and another faction's chunk get the same refusal; owners are
        // compared case-insensitively, as in cmdSetHome and cmdMap.
        if (chunkFaction == null || !chunkFaction.equalsIgnoreCase(factionName)) {
            player.sendMessage(ChatColor.RED + "Chunk ini bukan milik faction kamu!");
            return;
        }

        fm.unclaimChunk(chunk);
        fm.save();
        player.sendMessage(ChatColor.GREEN + "[+] Chunk berhasil di-unclaim!");
    }

    /* ══════════════════════════════════════════════════════
       /f info [faction]
       ══════════════════════════════════════════════════════ */
    private void cmdInfo(Player player, String[] args) {
        String name;
        // With an argument any faction can be viewed and membership is not needed; without one the
        // caller's own faction is shown.
        if (args.length >= 2) {
            name = args[1];
        } else {
            name = fm.getPlayerFaction(player.getName());
            if (name == null) {
                player.sendMessage(ChatColor.RED + "Kamu tidak punya faction!");
                return;
            }
        }

        // The name may come straight from chat, so getFaction can return null here, unlike the
        // handlers that look up the caller's own faction.
        Faction f = fm.getFaction(name);
        if (f == null) {
            player.sendMessage(ChatColor.RED + "Faction tidak ditemukan!");
            return;
        }

        player.sendMessage("");
        player.sendMessage(ChatColor.GOLD + "  ====== " + ChatColor.YELLOW + f.getName() + ChatColor.GOLD + " ======");
        player.sendMessage(ChatColor.GRAY + "  " + f.getDescription());
        player.sendMessage(ChatColor.GOLD + "  Leader:  " + ChatColor.WHITE + f.getLeader());
        player.sendMessage(ChatColor.GOLD + "  Member:  " + ChatColor.WHITE + f.getMemberCount() + "/" + f.getMaxMembers());
        // Power shows one decimal while max power is cast to int, which truncates: power 12.345
        // with max 20.9 prints "12.3/20".
        player.sendMessage(ChatColor.GOLD + "  Power:   " + ChatColor.WHITE + String.format("%.1f", f.getPower()) + "/" + (int)f.getMaxPower());
        player.sendMessage(ChatColor.GOLD + "  Bank:    " + ChatColor.WHITE + "$" + String.format("%.2f", f.getBank()));
        // Uses f.getName() rather than the typed name, so the chunk count is looked up under the
        // faction's own spelling.
        player.sendMessage(ChatColor.GOLD + "  Chunks:  " + ChatColor.WHITE + fm.getClaimedChunkCount(f.getName()) + "/" + f.getChunkLimit());
        // String.join on an empty list gives "", so a faction without allies or enemies shows
        // nothing after the label.
        player.sendMessage(ChatColor.GOLD + "  Allies:  " + ChatColor.AQUA + String.join(", ", f.getAllies()));
        player.sendMessage(ChatColor.GOLD + "  Enemies: " + ChatColor.RED + String.join(", ", f.getEnemies()));
        player.sendMessage("");
    }

    /* ══════════════════════════════════════════════════════
       /f map - Lihat territory faction di sekitar
       ══════════════════════════════════════════════════════ */
    private void cmdMap(Player player) {
        // May be null: a player without a faction can still view the map, and then every claimed
        // chunk other than the centre is drawn in the neutral colour.
        String playerFaction = fm.getPlayerFaction(player.getName());
        Chunk playerChunk = player.getLocation().getChunk();
        // Radius 6 gives a 13 by 13 grid, from -6 to +6 each way, with one chat line per row.
        int radius = 6;

        player.sendMessage("");
        player.sendMessage(ChatColor.GOLD + "  ▰▰▰▰▰▰ " + ChatColor.YELLOW + "" + ChatColor.BOLD + "Faction Map" + ChatColor.RESET + ChatColor.GOLD + " [" + playerChunk.getX() + ", " + playerChunk.getZ() + "] ▰▰▰▰▰▰");
        player.sendMessage("");

        // The outer loop walks z, so each chat line is one row of constant z with x growing left
        // to right; the first line printed is the row with the smallest z.
        for (int z = -radius; z <= radius; z++) {
            StringBuilder line = new StringBuilder("  ");
            for (int x = -radius; x <= radius; x++) {
                Chunk chunk = player.getWorld().getChunkAt(
                        playerChunk.getX() + x,
                        playerChunk.getZ() + z);
                String factionAtChunk = fm.getFactionAtChunk(chunk);

                // The centre test comes first, so the player's own chunk shows X even when it is
                // claimed.
                if (x == 0 && z == 0) {
                    line.append(ChatColor.WHITE + "X ");
                } else if (factionAtChunk == null) {
                    line.append(ChatColor.DARK_GRAY + ". ");
                } else if (playerFaction != null && factionAtChunk.equalsIgnoreCase(playerFaction)) {
                    line.append(ChatColor.GREEN + "# ");
                } else {
                    // Colours come from the viewer's faction lists only, so an entry there colours
                    // the other faction's land whether or not that faction lists the viewer back;
                    // the Faction is looked up again for each foreign cell.
                    Faction pFaction = playerFaction != null ? fm.getFaction(playerFaction) : null;
                    if (pFaction != null && pFaction.isAlly(factionAtChunk)) {
                        line.append(ChatColor.AQUA + "# ");
                    } else if (pFaction != null && pFaction.isEnemy(factionAtChunk)) {
                        line.append(ChatColor.RED + "# ");
                    } else {
                        line.append(ChatColor.YELLOW + "# ");
                    }
                }
            }
            player.sendMessage(line.toString());
        }

        player.sendMessage("");
        // This legend has to match the symbols and colours chosen in the grid loop above.
        player.sendMessage("  " + ChatColor.WHITE + "X " + ChatColor.GRAY + "Kamu  " +
                ChatColor.GREEN + "# " + ChatColor.GRAY + "Faction  " +
                ChatColor.AQUA + "# " + ChatColor.GRAY + "Ally  " +
                ChatColor.RED + "# " + ChatColor.GRAY + "Enemy  " +
                ChatColor.YELLOW + "# " + ChatColor.GRAY + "Netral  " +
                ChatColor.DARK_GRAY + ". " + ChatColor.GRAY + "Wilderness");
        player.sendMessage("");
    }

    /* ══════════════════════════════════════════════════════
       /f sethome
       ══════════════════════════════════════════════════════ */
    private void cmdSetHome(Player player) {
        String factionName = fm.getPlayerFaction(player.getName());
        if (factionName == null) {
            player.sendMessage(ChatColor.RED + "Kamu tidak punya faction!");
            return;
        }
        Faction faction = fm.getFaction(factionName);
        // Leader only; officers may claim land but may not set the home.
        if (!faction.isLeader(player.getName())) {
            player.sendMessage(ChatColor.RED + "Hanya leader yang bisa set home!");
            return;
        }

        // Must be in own territory
        Chunk chunk = player.getLocation().getChunk();
        String chunkFaction = fm.getFactionAtChunk(chunk);
        // Wilderness and another faction's chunk both fail; owners are compared
        // case-insensitively, as in cmdUnclaim.
        if (chunkFaction == null || !chunkFaction.equalsIgnoreCase(factionName)) {
            player.sendMessage(ChatColor.RED + "Home harus di-set di dalam territory faction kamu!");
            return;
        }

        // The player's current Location, facing included, becomes the home used later by cmdHome.
        faction.setHome(player.getLocation());
        fm.save();
        player.sendMessage(ChatColor.GREEN + "[+] Faction home berhasil di-set!");
    }

    /* ══════════════════════════════════════════════════════
       /f home
       ══════════════════════════════════════════════════════ */
    private void cmdHome(Player player) {
        String factionName = fm.getPlayerFaction(player.getName());
        if (factionName == null) {
            player.sendMessage(ChatColor.RED + "Kamu tidak punya faction!");
            return;
        }
        Faction faction = fm.getFaction(factionName);
        // Checked first so teleport is only called once a home has been set.
        if (!faction.hasHome()) {
            player.sendMessage(ChatColor.RED + "Faction home belum di-set! Gunakan /f sethome.");
            return;
        }

        // Any member may use the home from anywhere; unlike sethome there is no rank or territory
        // check.
        player.teleport(faction.getHome());
        player.sendMessage(ChatColor.GREEN + "[+] Teleport ke faction home!");
    }

    /* ══════════════════════════════════════════════════════
       /f ally <faction>
       ══════════════════════════════════════════════════════ */
    private void cmdAlly(Player player, String[] args) {
        if (args.length < 2) {
            player.sendMessage(ChatColor.RED + "Usage: /f ally <faction>");
            return;
        }
        String factionName = fm.getPlayerFaction(player.getName());
        if (factionName == null) {
            player.sendMessage(ChatColor.RED + "Kamu tidak punya faction!");
            return;
        }
        Faction faction = fm.getFaction(factionName);
        // Only the leader may change relations.
        if (!faction.isLeader(player.getName())) {
            player.sendMessage(ChatColor.RED + "Hanya leader yang bisa set ally!");
            return;
        }

        // The target is found by the name as typed; the lists then store target.getName(), the
        // faction's own spelling.
        Faction target = fm.getFaction(args[1]);
        if (target == null) {
            player.sendMessage(ChatColor.RED + "Faction tidak ditemukan!");
            return;
        }

        // Running the same command twice toggles: the first call adds, the second removes. Only
        // the caller's faction changes; the target faction's lists and this faction's enemy list
        // are not touched here.
        if (faction.isAlly(target.getName())) {
            faction.removeAlly(target.getName());
            fm.save();
            player.sendMessage(ChatColor.YELLOW + "[!] " + target.getName() + " dihapus dari daftar ally!");
        } else {
            faction.addAlly(target.getName());
            fm.save();
            player.sendMessage(ChatColor.GREEN + "[+] " + target.getName() + " dijadikan ally!");
        }
    }

    /* ══════════════════════════════════════════════════════
       /f enemy <faction>
       ══════════════════════════════════════════════════════ */
    private void cmdEnemy(Player player, String[] args) {
        if (args.length < 2) {
            player.sendMessage(ChatColor.RED + "Usage: /f enemy <faction>");
            return;
        }
        String factionName = fm.getPlayerFaction(player.getName());
        if (factionName == null) {
            player.sendMessage(ChatColor.RED + "Kamu tidak punya faction!");
            return;
        }
        Faction faction = fm.getFaction(factionName);
        if (!faction.isLeader(player.getName())) {
            player.sendMessage(ChatColor.RED + "Hanya leader yang bisa set enemy!");
            return;
        }

        Faction target = fm.getFaction(args[1]);
        if (target == null) {
            player.sendMessage(ChatColor.RED + "Faction tidak ditemukan!");
            return;
        }

        // Same toggle as cmdAlly but on the enemy list; only the caller's faction is changed and
        // its ally list is left as is.
        if (faction.isEnemy(target.getName())) {
            faction.removeEnemy(target.getName());
            fm.save();
            player.sendMessage(ChatColor.YELLOW + "[!] " + target.getName() + " dihapus dari daftar enemy!");
        } else {
            faction.addEnemy(target.getName());
            fm.save();
            player.sendMessage(ChatColor.RED + "[!] " + target.getName() + " dijadikan enemy!");
        }
    }

    /* ══════════════════════════════════════════════════════
       /f kick <player>
       ══════════════════════════════════════════════════════ */
    private void cmdKick(Player player, String[] args) {
        if (args.length < 2) {
            player.sendMessage(ChatColor.RED + "Usage: /f kick <player>");
            return;
        }
        String factionName = fm.getPlayerFaction(player.getName());
        if (factionName == null) {
            player.sendMessage(ChatColor.RED + "Kamu tidak punya faction!");
            return;
        }
        Faction faction = fm.getFaction(factionName);
        // Officers may kick as well as the leader; the leader is the only protected rank, checked
        // below.
        if (!faction.isLeader(player.getName()) && !faction.isOfficer(player.getName())) {
            player.sendMessage(ChatColor.RED + "Hanya leader/officer yang bisa kick!");
            return;
        }

        // Used exactly as typed, so it must match the member name in the form isMember compares
        // it; the target need not be online.
        String target = args[1];
        if (!faction.isMember(target)) {
            player.sendMessage(ChatColor.RED + "Player tidak ada di faction kamu!");
            return;
        }
        // Keeps the faction from losing its leader through a kick.
        if (faction.isLeader(target)) {
            player.sendMessage(ChatColor.RED + "Tidak bisa kick leader!");
            return;
        }

        // Same three removals as cmdLeave, applied to the target instead of the caller.
        faction.removeMember(target);
        faction.removeOfficer(target);
        fm.removePlayerFaction(target);
        fm.save();
        player.sendMessage(ChatColor.YELLOW + "[!] " + target + " telah di-kick dari faction!");

        // The kicked player is told only when online; an offline player gets no message.
        Player tp = player.getServer().getPlayer(target);
        if (tp != null) {
            tp.sendMessage(ChatColor.RED + "[!] Kamu di-kick dari faction " + factionName + "!");
        }
    }

    /* ══════════════════════════════════════════════════════
       /f promote <player>
       ══════════════════════════════════════════════════════ */
    private void cmdPromote(Player player, String[] args) {
        if (args.length < 2) {
            player.sendMessage(ChatColor.RED + "Usage: /f promote <player>");
            return;
        }
        String factionName = fm.getPlayerFaction(player.getName());
        if (factionName == null) {
            player.sendMessage(ChatColor.RED + "Kamu tidak punya faction!");
            return;
        }
        Faction faction = fm.getFaction(factionName);
        // Only the leader may change officer rank.
        if (!faction.isLeader(player.getName())) {
            player.sendMessage(ChatColor.RED + "Hanya leader yang bisa promote!");
            return;
        }

        String target = args[1];
        if (!faction.isMember(target)) {
            player.sendMessage(ChatColor.RED + "Player tidak ada di faction kamu!");
            return;
        }

        // One command toggles rank: an officer is demoted, a plain member promoted, so running it
        // twice on the same name leaves that player where they started.
        if (faction.isOfficer(target)) {
            faction.removeOfficer(target);
            fm.save();
            player.sendMessage(ChatColor.YELLOW + "[!] " + target + " di-demote dari officer!");
        } else {
            faction.addOfficer(target);
            fm.save();
            player.sendMessage(ChatColor.GREEN + "[+] " + target + " dipromote menjadi officer!");
        }
    }

    /* ══════════════════════════════════════════════════════
       /f bank deposit <jumlah> | /f bank withdraw <jumlah>
       ══════════════════════════════════════════════════════ */
    private void cmdBank(Player player, String[] args) {
        // Needs three words: "bank", the action and the amount. The action is only checked after
        // parsing, so "/f bank foo 10" parses 10 first and then shows the usage line.
        if (args.length < 3) {
            player.sendMessage(ChatColor.RED + "Usage: /f bank <deposit/withdraw> <jumlah>");
            return;
        }
        String factionName = fm.getPlayerFaction(player.getName());
        if (factionName == null) {
            player.sendMessage(ChatColor.RED + "Kamu tidak punya faction!");
            return;
        }
        Faction faction = fm.getFaction(factionName);

        double amount;
        try {
            // Text like "ten" makes parseDouble throw and is reported as invalid; forms such as
            // "1e3" are accepted and read as 1000.
            amount = Double.parseDouble(args[2]);
        } catch (Exception e) {
            player.sendMessage(ChatColor.RED + "Jumlah tidak valid!");
            return;
        }

        // "NaN" parses without error and NaN <= 0 is false, so the isNaN test is what rejects it.
        if (amount <= 0 || Double.isNaN(amount)) {
            player.sendMessage(ChatColor.RED + "Jumlah harus lebih dari 0!");
            return;
        }

        // Used by both the deposit and withdraw branches below.
        Economy eco = ZephyrusFactions.getEconomy();

        // Any member may deposit; only withdraw is limited to the leader.
        if (args[1].equalsIgnoreCase("deposit")) {
            // Checked before any money moves. Example: balance 50 and a deposit of 80 is refused
            // with the balance shown.
            if (!eco.has(player, amount)) {
                player.sendMessage(ChatColor.RED + "Uang kamu tidak cukup! Saldo: $" + String.format("%.2f", eco.getBalance(player)));
                return;
            }
            // The player is charged first, then the faction bank is credited by the same amount.
            eco.withdrawPlayer(player, amount);
            faction.addBank(amount);
            fm.save();
            player.sendMessage(ChatColor.GREEN + "[+] Berhasil deposit $" + String.format("%.2f", amount) +
                    " ke bank faction! (Saldo bank: $" + String.format("%.2f", faction.getBank()) + ")");

        } else if (args[1].equalsIgnoreCase("withdraw")) {
            if (!faction.isLeader(player.getName())) {
                player.sendMessage(ChatColor.RED + "Hanya leader yang bisa withdraw!");
                return;
            }
            // Example: bank 100 and a withdraw of 150 is refused; a withdraw of 100 is allowed and
            // leaves the bank at 0.
            if (faction.getBank() < amount) {
                player.sendMessage(ChatColor.RED + "Bank faction tidak cukup! (Saldo bank: $" +
                        String.format("%.2f", faction.getBank()) + ")");
                return;
            }
            // The bank is debited before the player is paid, the reverse of the deposit order.
            faction.removeBank(amount);
            eco.depositPlayer(player, amount);
            fm.save();
            player.sendMessage(ChatColor.GREEN + "[+] Berhasil withdraw $" + String.format("%.2f", amount) +
                    " dari bank faction! (Saldo bank: $" + String.format("%.2f", faction.getBank()) + ")");

        } else {
            player.sendMessage(ChatColor.RED + "Usage: /f bank <deposit/withdraw> <jumlah>");
        }
    }

    /* ══════════════════════════════════════════════════════
       /f top
       ══════════════════════════════════════════════════════ */
    private void cmdTop(Player player) {
        player.sendMessage(ChatColor.GOLD + "======= Top Factions (by Power) =======");
        // A one-element array serves as a counter the lambda can change, since lambdas may only
        // use effectively final locals.
        int[] rank = {1};
        // Comparing b to a sorts by power from high to low: powers 5, 12, 8 come out as 12, 8, 5.
        // limit keeps at most ten, and fewer factions print fewer lines.
        fm.getAllFactions().values().stream()
                .sorted((a, b) -> Double.compare(b.getPower(), a.getPower()))
                .limit(10)
                .forEach(f -> {
                    String medal;
                    // Ranks 1 to 3 get a coloured "#n" label; from rank 4 on the label is "n.".
                    switch (rank[0]) {
                        case 1: medal = ChatColor.GOLD + "#1"; break;
                        case 2: medal = ChatColor.GRAY + "#2"; break;
                        case 3: medal = ChatColor.GOLD + "#3"; break;
                        default: medal = ChatColor.WHITE + "" + rank[0] + "."; break;
                    }
                    player.sendMessage(medal + " " + ChatColor.YELLOW + f.getName() +
                            ChatColor.GRAY + " | Power: " + ChatColor.WHITE + String.format("%.1f", f.getPower()) +
                            ChatColor.GRAY + " | Member: " + ChatColor.WHITE + f.getMemberCount());
                    // Incremented after each row so the next faction printed gets the next rank.
                    rank[0]++;
                });
        player.sendMessage(ChatColor.GOLD + "=======================================");
    }
}
