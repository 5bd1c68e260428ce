// Stand-in for the Paper API: org.bukkit.command.Command.
package org.bukkit.command;

/**
 * Bukkit's version also declares an abstract execute method.
 */
public abstract class Command {

    private final String name;
    private String permission;

    protected Command(String name) { this.name = name; }

    public String getName() { return name; }
    public String getPermission() { return permission; }
    public void setPermission(String permission) { this.permission = permission; }
}
