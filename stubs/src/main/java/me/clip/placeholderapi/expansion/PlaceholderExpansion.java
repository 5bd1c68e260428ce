// Stand-in for PlaceholderAPI: me.clip.placeholderapi.expansion.PlaceholderExpansion. An expansion
// answers the %identifier_params% placeholders of its identifier.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.OfflinePlayer;

public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();
    public abstract String getAuthor();
    public abstract String getVersion();

    public boolean persist() { return false; }

    /** The text for one placeholder, or null when the expansion does not know it. */
    public String onRequest(OfflinePlayer player, String params) { return null; }

    public boolean register() { return PlaceholderAPI.registerExpansion(this); }
}
