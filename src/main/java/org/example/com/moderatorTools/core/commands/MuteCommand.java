/*
 * Handles /mute <player> and /mute <player> remove by setting the boolean mute-player.<name> in
 * the shared config, which ChatListen reads to cancel that player's chat, and saves config.yml
 * after each change. The player must be online to be looked up, and the flag is keyed by their
 * current name. WarnCommand also reaches the mute branch by dispatching /mute as the console. Tab
 * completion offers online names, then remove.
 */
package org.example.com.moderatorTools.core.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.example.com.moderatorTools.core.ModeratorTools;

public class MuteCommand implements CommandExecutor, TabCompleter {


    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Read on every call. Either notice is null when its key is missing, and then the target
        // is simply not told.
        FileConfiguration config = ModeratorTools.getInstance().getConfig();
        String mutedMessage = config.getString("muted-message");
        String unmutedMessage = config.getString("unmuted-message");


        if (command.getName().equalsIgnoreCase("mute")) {



            if (args.length == 0) {
                sender.sendMessage(ChatColor.RED + "Missing arguments");
                return true;
            }

            if (args.length == 1) {

                Player playerM = Bukkit.getPlayer(args[0]);

                if (playerM == null) {

                    sender.sendMessage(ChatColor.RED + "Player not found");

                    return true;
                }

                // getBoolean gives false when the key is absent, so a player who was never muted
                // counts as not muted.
                boolean muto = config.getBoolean("mute-player." + playerM.getName());

                // Only a player sender is checked, so the console, as used by WarnCommand, can
                // mute anyone. If the target is already muted, the error goes to the console.
                if (sender instanceof Player && playerM.equals(sender)) {
                    sender.sendMessage("§cYou cannot mute yourself!");
                    return true;
                }

                if (muto) {

                    sender.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.WHITE + playerM.getName() + ChatColor.GRAY + " is already muted.");

                    return true;

                }
                // Saved immediately so the mute survives a restart.
                // Under the lock that ChatListen reads the config with.
                synchronized (ModeratorTools.getInstance()) {
                    config.set("mute-player." + playerM.getName(), true);
                }
                ModeratorTools.getInstance().saveConfig();

                sender.sendMessage(ChatColor.GREEN + "You have muted " + ChatColor.WHITE + playerM.getName());

                if(mutedMessage != null) {
                    playerM.sendMessage(mutedMessage);
                }

                            return true;

            }
            // Unmuting is written as /mute <player> remove, with the name first.
            if (args.length == 2 && args[1].equalsIgnoreCase("remove")) {

                Player playerM = Bukkit.getPlayer(args[0]);

                if (playerM == null) {
                    sender.sendMessage(ChatColor.RED + "Player not found");
                    return true;
                }

                boolean muto = config.getBoolean("mute-player." + playerM.getName());

                if (!muto) {
                    sender.sendMessage(ChatColor.DARK_RED + "Error: " + ChatColor.WHITE + playerM.getName() + ChatColor.GRAY + " is not muted.");

                    return true;

                }

                // Stored as false rather than removed, so the key stays in config.yml.
                // Under the lock that ChatListen reads the config with.
                synchronized (ModeratorTools.getInstance()) {
                    config.set("mute-player." + playerM.getName(), false);
                }
                ModeratorTools.getInstance().saveConfig();

                if (unmutedMessage != null) {
                    playerM.sendMessage(unmutedMessage);
                }

                sender.sendMessage(ChatColor.GREEN + "You have unmuted " + ChatColor.WHITE + playerM.getName());

                return true;

            }
        }
        // Reached for any shape not handled above, such as /mute Steve off or three arguments, so
        // Bukkit shows the usage text.
        return false;
    }

    @Override

    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {

        List<String> suggerimenti = new ArrayList<>();

        // At the second argument, remove is always offered, whatever the first argument was.
        if (args.length == 2) {

            suggerimenti.add("remove");
            return suggerimenti;

        }

        // All online names are returned, not filtered by the typed text.
        if (args.length == 1) { // Quando scrivi /mute <tab> o /mute a<tab>

            List<String> onlinePlayers = new ArrayList<>();

            // Recuperiamo tutti i nomi dei player online
            for (Player player : Bukkit.getOnlinePlayers()) {
                onlinePlayers.add(player.getName());
            }

            return onlinePlayers;
        }
            return  suggerimenti;
    }
}
