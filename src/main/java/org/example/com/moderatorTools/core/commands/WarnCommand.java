/*
 * Keeps a per-player warning count for /warn add, remove and list. On the third warning it
 * punishes the player by kicking or, if punishment-type is mute, by running /mute from the
 * console, after which the count starts again from zero. Counts live only in this instance's map,
 * keyed by UUID, so they are not in config.yml and do not survive a restart. Each call checks the
 * sender, argument count, target and self-targeting before reading the count and picking the
 * sub-command.
 */
package org.example.com.moderatorTools.core.commands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.example.com.moderatorTools.core.ModeratorTools;

public class WarnCommand implements CommandExecutor, TabCompleter {

    /**
     * Holds only positive counts: a player with no warnings has no entry rather than a zero.
     */
    private final HashMap<UUID, Integer> warnMap = new HashMap<>();

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {


            if(!(sender instanceof Player p) ) {
                sender.sendMessage(ChatColor.RED + "Only players can use this command!");
                return true;
            }




            if (args.length < 2) {
                p.sendMessage(ChatColor.RED + "Missing arguments! Usage: /warn <add/remove/list> <player> [reason]");
                return true;

            }

            // The target is looked up before the sub-command is checked, so even list needs the
            // player online. An unknown sub-command with an online target ends in return false.
            Player target = Bukkit.getPlayer(args[1]);

            if (target == null) {
                p.sendMessage(ChatColor.RED + "Player not found or offline.");
                return true;
            }

            // The self checks apply only to add and remove, so a player may list their own count.
            if (args[0].equalsIgnoreCase("add") && target.equals(p)) {
                p.sendMessage(ChatColor.RED + "You can't warn yourself!");
                return true;
            }

            if (args[0].equalsIgnoreCase("remove") && target.equals(p)) {
                p.sendMessage(ChatColor.RED + "You can't remove the warning yourself!");
                return true;
            }

            UUID targetUUID = target.getUniqueId();

            // A missing entry reads as 0, which list reports as 0 warns.
            int warnNum = 0;
            if (warnMap.containsKey(targetUUID)) {
                warnNum = warnMap.get(targetUUID);
            }

            if (args[0].equalsIgnoreCase("add")) {

                warnNum++;
                warnMap.put(targetUUID, warnNum);

                String motivo = "No reason specified";
                // Only the third argument is used, so /warn add Steve spamming links records the
                // reason spamming.
                if (args.length >= 3) {
                    motivo = args[2];
                }

                // The count has just been raised, so this fires on the third add: warnings 1 and 2
                // only notify, and 3 triggers the punishment.
                if (warnNum >= 3) {
                    FileConfiguration config = ModeratorTools.getInstance().getConfig();

                    // Any value other than mute, including a missing key, falls to the kick
                    // branch.
                    String punizione = config.getString("punishment-type", "KICK");

                    if (punizione.equalsIgnoreCase("mute")) {
                        p.sendMessage(ChatColor.GREEN + "You warned " + ChatColor.WHITE + target.getName() + ChatColor.GREEN + " for: " + ChatColor.YELLOW + motivo);

                        target.sendMessage(ChatColor.DARK_GRAY + "--------------------------------------");
                        target.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "⚠️ WARNING! " + ChatColor.RED + "You have been warned.");
                        target.sendMessage(ChatColor.GRAY + "Reason: " + ChatColor.WHITE + motivo);
                        target.sendMessage(ChatColor.GRAY + "Warn status: " + ChatColor.YELLOW + warnNum + ChatColor.GOLD + "/3");
                        target.sendMessage(ChatColor.DARK_GRAY + "--------------------------------------");

                        // Runs through MuteCommand as the console, so its self-mute check does not
                        // apply and its replies go to the console.
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "mute " + target.getName());

                        p.sendMessage(ChatColor.RED + target.getName() + " reached 3 warns and has been muted!");
                    } else {
                        target.kickPlayer(ChatColor.RED + "You have been kicked for reaching 3 warnings!\nReason: " + motivo);
                        p.sendMessage(ChatColor.RED + target.getName() + " reached 3 warns and has been kicked!");
                    }

                    // The entry is dropped after either punishment, so the next warning counts as
                    // 1 again.
                    warnMap.remove(targetUUID);
                    return true;
                } else {
                    p.sendMessage(ChatColor.GREEN + "You warned " + ChatColor.WHITE + target.getName() + ChatColor.GREEN + " for: " + ChatColor.YELLOW + motivo);
                    target.sendMessage(ChatColor.DARK_GRAY + "--------------------------------------");
                    target.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "⚠️ WARNING! " + ChatColor.RED + "You have been warned.");
                    target.sendMessage(ChatColor.GRAY + "Reason: " + ChatColor.WHITE + motivo);
                    target.sendMessage(ChatColor.GRAY + "Warn status: " + ChatColor.YELLOW + warnNum + ChatColor.GOLD + "/3");
                    target.sendMessage(ChatColor.DARK_GRAY + "--------------------------------------");

                    return true;
                }}

            // --- WARN REMOVE ---
              if(args[0].equalsIgnoreCase("remove")) {
                  if (warnMap.containsKey(targetUUID)) {
                      // Stored counts are at least 1, so this reaches 0 only from 1, and then the
                      // entry is removed rather than storing 0.
                      warnNum--;
                      if (warnNum <= 0) {
                          warnMap.remove(targetUUID);
                          p.sendMessage(ChatColor.GREEN + "You removed all warns from " + target.getName());
                      } else {
                          warnMap.put(targetUUID, warnNum);
                          p.sendMessage(ChatColor.GREEN + "You removed a warn from " + target.getName() + ". Remaining: " + warnNum);
                      }
                  } else {
                      p.sendMessage(ChatColor.RED + target.getName() + " has no warns!");
                  }
                  return true;
              }

            // --- WARN LIST ---
            if(args[0].equalsIgnoreCase("list")) {
                p.sendMessage(ChatColor.YELLOW + target.getName() + " has " + warnNum + " warns.");
                return true;
            }


        return false;
    }

    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {

        List<String> suggerimenti = new ArrayList<>();

        // Sub-command and player suggestions are not narrowed by what was already typed.
        if (args.length == 1 ) {
            suggerimenti.add("add");
            suggerimenti.add("remove");
            suggerimenti.add("list");
            return suggerimenti;

        }

        if(args.length == 2 ) {

            List<String> onlinePlayers = new ArrayList<>();

            for(Player player : Bukkit.getOnlinePlayers()) {

                onlinePlayers.add(player.getName());

            }
            return onlinePlayers;
        }
        if(args.length == 3 && args[0].equalsIgnoreCase("add")) {

            // A placeholder shown only for the reason slot of add.
            suggerimenti.add("Reason_Here");

            return suggerimenti;
        }


        return suggerimenti;
    }
}
