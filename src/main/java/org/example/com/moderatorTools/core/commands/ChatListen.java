/*
 * Cancels chat messages that contain a blocked word or come from a muted player, and tells the
 * sender why. It reads the black-words list and the mute-player.<name> flags that ModCommand and
 * MuteCommand write.
 */
package org.example.com.moderatorTools.core.commands;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.example.com.moderatorTools.core.ModeratorTools;

public class ChatListen implements Listener {

    final ModCommand file = new ModCommand();

    @EventHandler
    public void OnPayerChat(AsyncPlayerChatEvent event) {

        // Chat arrives off the main thread, where commands and reloads change the config, so the
        // config is read under the plug-in's lock, which those writes hold too.
        synchronized (ModeratorTools.getInstance()) {
            Player player = event.getPlayer();

            FileConfiguration config = ModeratorTools.getInstance().getConfig();
            List<String> lista = ModeratorTools.getInstance().getConfig().getStringList("black-words");
            String bersaglio = player.getName();
            boolean muto = config.getBoolean("mute-player." + bersaglio);
            String messaggioMuto = config.getString("message-mute");
            String messaggioBlackword = config.getString("block-message");
            String message = event.getMessage().toLowerCase();

            //parole bloccate:
            for (String word : lista) {

                // Plain substring test with both sides lower-cased, so the word "bad" also blocks
                // "Badge". The loop stops at the first hit, so the sender gets one notice.
                if (message.contains(word.toLowerCase())) {

                    event.setCancelled(true);

                    player.sendMessage(ChatColor.RED + messaggioBlackword);

                    break;
                }

            }
            // Checked even if a black word already cancelled the message, so a muted player who
            // types a black word gets both notices.
            if (muto) {

                event.setCancelled(true);
                player.sendMessage(ChatColor.RED + messaggioMuto);

            }
        }
    }
}
