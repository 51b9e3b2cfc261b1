// Stand-in for the Bukkit server API, not the real one: a command as plugin.yml declares it.
package org.bukkit.command;

public class Command {

    private final String name;
    protected final String usage;

    protected Command(String name, String usage) {
        this.name = name;
        this.usage = usage;
    }

    public String getName() {
        return name;
    }
}
