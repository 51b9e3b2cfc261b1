// Stand-in for the Bukkit server API, not the real one: a plug-in's command, run by the Server.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public final class PluginCommand extends Command {

    private CommandExecutor executor;
    private TabCompleter tabCompleter;

    public PluginCommand(String name, String usage, CommandExecutor owner) {
        super(name, usage);
        this.executor = owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter tabCompleter) {
        this.tabCompleter = tabCompleter;
    }

    /** Runs the executor; when it returns false the sender gets the usage from plugin.yml. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean handled = executor.onCommand(sender, this, label, args);
        if (!handled && usage != null) {
            sender.sendMessage(usage);
        }
        return handled;
    }

    /** Asks the tab completer, else the executor when it is one. */
    public List<String> tabComplete(CommandSender sender, String label, String[] args) {
        TabCompleter completer = tabCompleter != null ? tabCompleter
                : executor instanceof TabCompleter ? (TabCompleter) executor : null;
        List<String> completions = completer == null ? null : completer.onTabComplete(sender, this, label, args);
        return completions == null ? new ArrayList<>() : completions;
    }
}
