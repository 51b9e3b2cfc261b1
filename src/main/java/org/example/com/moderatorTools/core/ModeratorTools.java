/*
 * Plug-in entry point: on enable it writes the default config.yml if none exists, loads the
 * config, and binds each command name to a handler object, plus one chat listener. It keeps itself
 * in a static field so the handlers can reach the shared FileConfiguration, and that same object
 * is the lock all of them use around config reads and writes. It also handles the reload command
 * itself, re-reading config.yml from disk under that lock.
 */
package org.example.com.moderatorTools.core;

import java.io.File;
import java.util.Objects;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.example.com.moderatorTools.core.commands.ChatListen;
import org.example.com.moderatorTools.core.commands.ModCommand;
import org.example.com.moderatorTools.core.commands.MuteCommand;
import org.example.com.moderatorTools.core.commands.WarnCommand;

public final class ModeratorTools extends JavaPlugin {


    Logger log = Bukkit.getLogger();
    /**
     * Set in onEnable, and getInstance returns null before that, so handlers must only run after
     * enabling.
     */
    private static ModeratorTools instance;
    File cfile;
    FileConfiguration config;

    @Override
    public void onEnable() {
        // Assigned first, before any handler is registered, so no handler can see it unset.
        instance = this;
        saveDefaultConfig();
        cfile = new File(getDataFolder(), "config.yml");
        config = getConfig();
        loadCommands();
        log.info(ChatColor.BLUE + "MODERATION TOOL IS READY!");
    }

    @Override
    public void onDisable() {
        log.info(ChatColor.RED + "plugin MODERATION TOOL has been disabled");
    }

    private void loadCommands() {
        ModCommand modCommand = new ModCommand();
        MuteCommand muteCommand = new MuteCommand();
        WarnCommand warnCommand = new WarnCommand();

        // getCommand returns null for a name the plug-in does not declare, and requireNonNull
        // turns that into an immediate failure of enabling instead of a silently missing command.
        Objects.requireNonNull(this.getCommand("moderator")).setExecutor(modCommand);
        Objects.requireNonNull(this.getCommand("warn")).setExecutor(warnCommand);
        Objects.requireNonNull(this.getCommand("moderator")).setTabCompleter(modCommand);

        Objects.requireNonNull(this.getCommand("mute")).setExecutor(muteCommand);
        Objects.requireNonNull(this.getCommand("moderator_reload")).setExecutor(this);

        getServer().getPluginManager().registerEvents(new ChatListen(), this);
    }

    public static ModeratorTools getInstance() {
        return instance;
    }

    @Override

    public synchronized boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Synchronized, so the reload holds the lock that ChatListen reads the config with.
        // Only moderator_reload is routed here. Returning false makes Bukkit show the command's
        // usage text.
        if (command.getName().equalsIgnoreCase("moderator_reload")) {
            try {
                saveDefaultConfig();
                reloadConfig();
                sender.sendMessage(ChatColor.GREEN + "config.yml di Moderator Tools ricaricata!");
                return true;
            } catch (Exception e) {
                sender.sendMessage(ChatColor.RED + "Reloading failed. Check your console.");
                return false;
            }
        }
        return false;
    }
}
