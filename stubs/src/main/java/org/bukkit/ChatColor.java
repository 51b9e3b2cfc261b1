// Stand-in for the Bukkit server API, not the real one: chat colours, each printing as its § code.
package org.bukkit;

public enum ChatColor {
    BLUE('9'), RED('c'), GREEN('a'), GOLD('6'), WHITE('f'), YELLOW('e'), DARK_GRAY('8'), GRAY('7'),
    DARK_RED('4'), BOLD('l');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
