/*
 * Keeps all faction state in memory in one shared instance: factions keyed by lower-cased name, a
 * player-to-faction map, and chunk claims keyed by world and chunk coordinates. load() sets the
 * two file fields that save() writes to. It creates any missing YAML file, then fills the three
 * maps from disk. The mutating methods change only the maps, and nothing is persisted until save()
 * rewrites both files in full. Claims and memberships store the faction name as it was given, and
 * name lookups against factions ignore case.
 */
package net.garlazo.zephyrusfactions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FactionManager {

    /**
     * Created lazily on the first getInstance call, then shared by every caller.
     */
    private static FactionManager instance;
    /**
     * getFaction and factionExists lower-case their argument, so lookups ignore case while
     * Faction.getName keeps the original spelling.
     */
    private final Map<String, Faction> factions = new HashMap<>(); // key: faction name lower case
    /**
     * Keys are exact, case-sensitive player names. Values are faction names as given, not
     * lower-cased.
     */
    private final Map<String, String> playerFactions = new HashMap<>(); // playerName -> factionName
    /**
     * The key is built by getChunkKey. For example, chunk (3, -2) in world "world" gives
     * "world_3_-2".
     */
    private final Map<String, String> claimedChunks = new HashMap<>(); // "world_x_z" -> factionName

    private File factionsFile;
    private File chunksFile;

    // ─── Singleton ────────────────────────────────────────────────────────────

    public static FactionManager getInstance() {
        if (instance == null) instance = new FactionManager();
        return instance;
    }

    // ─── Load / Save ──────────────────────────────────────────────────────────

    public void load() {
        factionsFile = new File(ZephyrusFactions.getInstance().getDataFolder(), "factions.yml");
        chunksFile = new File(ZephyrusFactions.getInstance().getDataFolder(), "chunks.yml");

        // A failure to create either file is only printed, and loading still goes on.
        try { if (!factionsFile.exists()) factionsFile.createNewFile(); } catch (Exception e) { e.printStackTrace(); }
        try { if (!chunksFile.exists()) chunksFile.createNewFile(); } catch (Exception e) { e.printStackTrace(); }

        // The maps are not cleared first, so entries already in memory stay alongside what is
        // read.
        loadFactions();
        loadChunks();
    }

    private void loadFactions() {
        FileConfiguration config = YamlConfiguration.loadConfiguration(factionsFile);
        // A file with no "factions" section, such as a freshly created empty one, leaves the maps
        // unchanged.
        if (config.getConfigurationSection("factions") == null) return;

        for (String name : config.getConfigurationSection("factions").getKeys(false)) {
            Faction f = new Faction(name);
            String p = "factions." + name;
            f.setDescription(config.getString(p + ".description", ""));
            f.setLeader(config.getString(p + ".leader", ""));
            f.setPower(config.getDouble(p + ".power", 0));
            f.setBank(config.getDouble(p + ".bank", 0));
            // A record with no createdAt is treated as created at load time.
            f.setCreatedAt(config.getLong(p + ".createdAt", System.currentTimeMillis()));
            f.setUpgradeChunkLevel(config.getInt(p + ".upgrades.chunk", 0));
            f.setUpgradePowerLevel(config.getInt(p + ".upgrades.power", 0));
            f.setUpgradeMemberLevel(config.getInt(p + ".upgrades.member", 0));
            f.setUpgradeRegenLevel(config.getInt(p + ".upgrades.regen", 0));

            // Home
            if (config.contains(p + ".home.world")) {
                try {
                    World w = Bukkit.getWorld(config.getString(p + ".home.world"));
                    if (w != null) f.setHome(new Location(w,
                            config.getDouble(p + ".home.x"),
                            config.getDouble(p + ".home.y"),
                            config.getDouble(p + ".home.z"),
                            (float) config.getDouble(p + ".home.yaw"),
                            (float) config.getDouble(p + ".home.pitch")));
                } catch (Exception ignored) {}
            }

            for (String o : config.getStringList(p + ".officers")) f.addOfficer(o);
            for (String a : config.getStringList(p + ".allies")) f.addAlly(a);
            for (String e : config.getStringList(p + ".enemies")) f.addEnemy(e);
            // Each member is registered again in playerFactions. A player listed under two
            // factions ends up mapped to whichever one is read later.
            for (String m : config.getStringList(p + ".members")) {
                f.addMember(m);
                playerFactions.put(m, name);
            }
            // Names that differ only in case share one key, so the later one replaces the earlier.
            factions.put(name.toLowerCase(), f);
        }
    }

    private void loadChunks() {
        FileConfiguration config = YamlConfiguration.loadConfiguration(chunksFile);
        if (config.getConfigurationSection("chunks") == null) return;
        for (String key : config.getConfigurationSection("chunks").getKeys(false)) {
            claimedChunks.put(key, config.getString("chunks." + key));
        }
    }

    public void save() {
        // Save factions
        FileConfiguration fc = new YamlConfiguration();
        for (Map.Entry<String, Faction> entry : factions.entrySet()) {
            Faction f = entry.getValue();
            // The path uses the faction's own name rather than the lower-cased map key, which is
            // the name loadFactions reads back as the section key.
            String p = "factions." + f.getName();
            fc.set(p + ".description", f.getDescription());
            fc.set(p + ".leader", f.getLeader());
            fc.set(p + ".power", f.getPower());
            fc.set(p + ".bank", f.getBank());
            fc.set(p + ".createdAt", f.getCreatedAt());
            // The member, officer, ally and enemy collections are written as YAML lists, which
            // loadFactions reads back with getStringList.
            fc.set(p + ".members", f.getMembers());
            fc.set(p + ".officers", f.getOfficers());
            fc.set(p + ".allies", f.getAllies());
            fc.set(p + ".enemies", f.getEnemies());
            fc.set(p + ".upgrades.chunk", f.getUpgradeChunkLevel());
            fc.set(p + ".upgrades.power", f.getUpgradePowerLevel());
            fc.set(p + ".upgrades.member", f.getUpgradeMemberLevel());
            fc.set(p + ".upgrades.regen", f.getUpgradeRegenLevel());
            // Home keys are written only when a home exists, so loadFactions' contains check skips
            // factions without one.
            if (f.hasHome()) {
                Location h = f.getHome();
                fc.set(p + ".home.world", h.getWorld().getName());
                fc.set(p + ".home.x", h.getX());
                fc.set(p + ".home.y", h.getY());
                fc.set(p + ".home.z", h.getZ());
                fc.set(p + ".home.yaw", h.getYaw());
                fc.set(p + ".home.pitch", h.getPitch());
            }
        }
        // A write failure here is only printed. The chunks file below is still saved.
        try { fc.save(factionsFile); } catch (Exception e) { e.printStackTrace(); }

        // Save chunks
        FileConfiguration cc = new YamlConfiguration();
        for (Map.Entry<String, String> entry : claimedChunks.entrySet()) {
            cc.set("chunks." + entry.getKey(), entry.getValue());
        }
        try { cc.save(chunksFile); } catch (Exception e) { e.printStackTrace(); }
    }

    // ─── Chunk Management ─────────────────────────────────────────────────────

    public String getChunkKey(Chunk chunk) {
        // World names may contain underscores. The key is only ever compared whole and is never
        // split.
        return chunk.getWorld().getName() + "_" + chunk.getX() + "_" + chunk.getZ();
    }

    public String getFactionAtChunk(Chunk chunk) {
        return claimedChunks.get(getChunkKey(chunk));
    }

    public void claimChunk(Chunk chunk, String factionName) {
        // Replaces any existing owner. No ownership or limit check is made here.
        claimedChunks.put(getChunkKey(chunk), factionName);
    }

    /** False when the chunk was not claimed. */
    public boolean unclaimChunk(Chunk chunk) {
        return claimedChunks.remove(getChunkKey(chunk)) != null;
    }

    /**
     * Linear scan over every claim, comparing names without case. For example, claims stored as
     * "Rome" and "rome" both count for "ROME".
     */
    public int getClaimedChunkCount(String factionName) {
        int count = 0;
        for (String f : claimedChunks.values()) {
            if (f.equalsIgnoreCase(factionName)) count++;
        }
        return count;
    }

    // ─── Faction Management ───────────────────────────────────────────────────

    public String getPlayerFaction(String playerName) {
        return playerFactions.get(playerName);
    }

    public void setPlayerFaction(String playerName, String factionName) {
        playerFactions.put(playerName, factionName);
    }

    public void removePlayerFaction(String playerName) {
        playerFactions.remove(playerName);
    }

    public Faction getFaction(String name) {
        return factions.get(name.toLowerCase());
    }

    public boolean factionExists(String name) {
        return factions.containsKey(name.toLowerCase());
    }

    /**
     * Returns the internal map itself, so changes made by a caller change the manager's state.
     */
    public Map<String, Faction> getAllFactions() {
        return factions;
    }

    /**
     * An existing faction whose name matches in any case is replaced. The leader's previous
     * membership entry is overwritten.
     */
    public void createFaction(String name, String leader) {
        Faction f = new Faction(name);
        f.setLeader(leader);
        f.addMember(leader);
        f.setPower(10.0); // power awal
        f.setCreatedAt(System.currentTimeMillis());
        factions.put(name.toLowerCase(), f);
        playerFactions.put(leader, name);
    }

    public void disbandFaction(String name) {
        Faction f = factions.get(name.toLowerCase());
        if (f == null) return;
        // Remove all members
        for (String member : f.getMembers()) {
            playerFactions.remove(member);
        }
        // Unclaim all chunks.
        claimedChunks.values().removeIf(v -> v.equalsIgnoreCase(name));
        // The change stays in memory until save() is called.
        factions.remove(name.toLowerCase());
    }
}
