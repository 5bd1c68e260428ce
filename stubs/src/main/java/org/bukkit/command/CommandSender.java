// Stand-in for the Paper API: org.bukkit.command.CommandSender, an adventure Audience as on Paper.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

import org.bukkit.Server;

public interface CommandSender extends Audience {
    void sendMessage(String message);
    String getName();
    Server getServer();
    boolean hasPermission(String permission);
}
