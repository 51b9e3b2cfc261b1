/*
 * Handles /moderator add, list and remove, which edit the black-words list in the shared config
 * that ChatListen checks chat against. It also tab-completes those sub-commands and, for remove,
 * the stored words. Each change replaces the whole list under the plug-in's lock and then writes
 * config.yml, so it is kept after a restart. Words are stored lower-case.
 */
package org.example.com.moderatorTools.core.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;
import org.example.com.moderatorTools.core.ModeratorTools;

public class ModCommand implements CommandExecutor, TabCompleter {

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Senders that are not players, and any argument shape matched by no branch below (for
        // example /moderator add with no word), fall through to return false, which makes Bukkit
        // show the usage text.
        if (command.getName().equalsIgnoreCase("moderator") && sender instanceof Player) {
            Player player = (Player) sender;
            FileConfiguration config = ModeratorTools.getInstance().getConfig();
            // Copied into a new list so it can be changed and then set back as a whole.
            List<String> blackWords = new ArrayList<>(config.getStringList("black-words"));

            if (args.length == 0) {
                player.sendMessage(ChatColor.RED + "COMPILA TUTTI I CAMPI");
                return true;
            }

            // --- ADD ---
            if (args.length == 2 && args[0].equalsIgnoreCase("add")) {
                // Lower-cased before the duplicate check, so adding "Bad" after "bad" reports it
                // as already present.
                String wordToAdd = args[1].toLowerCase();
                if (!blackWords.contains(wordToAdd)) {
                    blackWords.add(wordToAdd);
                    // Under the lock that ChatListen reads the config with.
                    synchronized (ModeratorTools.getInstance()) {
                        config.set("black-words", blackWords);
                    }
                    ModeratorTools.getInstance().saveConfig();
                    player.sendMessage(ChatColor.GREEN + "La parola " + ChatColor.GOLD + args[1] + ChatColor.GREEN + " è stata aggiunta");
                } else {
                    player.sendMessage(ChatColor.RED + "La parola " + ChatColor.GOLD + args[1] + ChatColor.RED + " è già presente");
                }
                return true;
            }

            // --- LIST ---
            if (args.length == 1 && args[0].equalsIgnoreCase("list")) {
                player.sendMessage("=== PAROLE BLOCCATE ===");
                // An empty list prints only the header line.
                for (String word : blackWords) {
                    player.sendMessage("- " + word);
                }
                return true;
            }

            // --- REMOVE ---
            if (args.length == 2 && args[0].equalsIgnoreCase("remove")) {
                String wordToRemove = args[1].toLowerCase();
                // Matching is exact against the lower-cased argument, so remove only finds whole
                // stored entries.
                if (blackWords.contains(wordToRemove)) {
                    blackWords.remove(wordToRemove);
                    // Under the lock that ChatListen reads the config with.
                    synchronized (ModeratorTools.getInstance()) {
                        config.set("black-words", blackWords);
                    }
                    ModeratorTools.getInstance().saveConfig();
                    player.sendMessage(ChatColor.GREEN + "la parola " + ChatColor.GOLD + args[1] + ChatColor.GREEN + " è stata " + ChatColor.RED + "eliminata");
                } else {
                    player.sendMessage(ChatColor.RED + "La parola " + ChatColor.GOLD + args[1] + ChatColor.RED + " non esiste nelle parole bloccate");
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> suggerimenti = new ArrayList<>();
        FileConfiguration config = ModeratorTools.getInstance().getConfig();
        List<String> blackWords = config.getStringList("black-words");

        // TAB PER IL PRIMO ARGOMENTO (/moderator <add/list/remove>)
        if (args.length == 1) {
            List<String> subCommands = new ArrayList<>();
            subCommands.add("add");
            subCommands.add("list");
            subCommands.add("remove");

            // Keeps the sub-commands that start with the typed text, ignoring case, so "re" gives
            // only remove.
            StringUtil.copyPartialMatches(args[0], subCommands, suggerimenti);

            Collections.sort(suggerimenti);
            return suggerimenti;
        }

        // TAB PER IL RIMUOVI (/moderator remove <word>)
        if (args.length == 2 && args[0].equalsIgnoreCase("remove")) {

            // Suggests stored words that match the typed prefix. Words added by this command are
            // lower-case.
            StringUtil.copyPartialMatches(args[1], blackWords, suggerimenti);
            Collections.sort(suggerimenti);
            return suggerimenti;
        }

        // Any other argument position gets an empty list, so nothing is suggested.
        return suggerimenti;
    }
}
