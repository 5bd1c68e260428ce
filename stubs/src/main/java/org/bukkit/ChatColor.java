// Stand-in for the Paper API: org.bukkit.ChatColor, the legacy section-sign colour codes.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    GOLD('6'), YELLOW('e'), GREEN('a'), DARK_GREEN('2'), AQUA('b'), DARK_AQUA('3'), RED('c'),
    DARK_RED('4'), GRAY('7'), DARK_GRAY('8'), WHITE('f'), LIGHT_PURPLE('d'), BOLD('l'), RESET('r');

    public static final char COLOR_CHAR = '\u00A7';
    private static final Pattern CODE = Pattern.compile("(?i)" + COLOR_CHAR + "[0-9a-fk-orx]");

    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return new String(new char[] {COLOR_CHAR, code}); }

    /** The text without its colour and format codes; null stays null. */
    public static String stripColor(String input) {
        return input == null ? null : CODE.matcher(input).replaceAll("");
    }
}
