// Stand-in for a Minecraft server and the Bukkit server API, not the real server: it loads one
// plug-in as a server does and drives it from console lines.
// Start: java -jar bukkit-stand-in.jar PLUGIN.jar (its data folder is plugins/<name>/ here).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final PrintStream out;
    private final Logger logger = Logger.getAnonymousLogger();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender console = message -> print("[console] " + message);
    private JavaPlugin plugin;

    /** Everything the server shows, messages and log, is printed to out. */
    public Server(PrintStream out) {
        this.out = out;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        // Each new Server replaces the static one without complaint, unlike Bukkit.setServer,
        // which refuses a second server; the tests depend on this to build a new server for each
        // test.
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        URL jar = new File(args[0]).toURI().toURL();
        server.load(new URLClassLoader(new URL[] {jar}, Server.class.getClassLoader()), new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                server.run(line);
            } catch (RuntimeException e) {
                server.logger.log(Level.SEVERE, line + ": " + e);
            }
        }
        server.disable();
    }

    /**
     * Reads plugin.yml from the loader, creates its main class with the data folder
     * pluginsFolder/name, declares its commands and enables it.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader, File pluginsFolder) throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        declared.forEach((name, properties) -> commands.put(name.toLowerCase(),
                new PluginCommand(name, properties == null ? null : (String) properties.get("usage"), plugin)));
        // Unlike Bukkit, this stub logs nothing of its own when enabling or disabling, so any such
        // line in the output comes from the plug-in.
        plugin.onEnable();
        return plugin;
    }

    public void disable() {
        plugin.onDisable();
    }

    /**
     * One console line: "join NAME", "quit NAME", "NAME: text" (chat, or a command when text starts
     * with /), "/command args" (as the console) or "tab NAME /command args".
     */
    public void run(String line) {
        String[] words = line.split(" ", 2);
        if (line.startsWith("/")) {
            dispatchCommand(console, line.substring(1));
        } else if (words[0].equals("join")) {
            players.put(words[1].toLowerCase(), new Player(this, words[1]));
            logger.info(words[1] + " joined the game");
        } else if (words[0].equals("quit")) {
            quit(words[1]);
        } else if (words[0].equals("tab")) {
            String[] typed = words[1].split(" /", 2);
            print("[tab] " + String.join(", ", tabComplete(online(typed[0]), typed[1])));
        } else if (line.contains(": ")) {
            String[] said = line.split(": ", 2);
            Player player = online(said[0]);
            if (said[1].startsWith("/")) {
                dispatchCommand(player, said[1].substring(1));
            } else {
                chat(player, said[1]);
            }
        } else {
            print("Unknown line. Use: join NAME, quit NAME, NAME: text, NAME: /command, /command, tab NAME /command, stop");
        }
    }

    private Player online(String name) {
        Player player = players.get(name.toLowerCase());
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private void chat(Player player, String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            print("<" + player.getName() + "> " + message);
        }
    }

    private List<String> tabComplete(CommandSender sender, String typed) {
        String[] words = typed.split(" ", -1);
        PluginCommand command = getCommand(words[0]);
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void print(String line) {
        out.println(line);
    }

    public void quit(String name) {
        if (players.remove(name.toLowerCase()) != null) {
            logger.info(name + " left the game");
        }
    }

    public Logger getLogger() {
        return logger;
    }

    /** The online player with this name ignoring case, else the one whose name it begins most closely. */
    public Player getPlayer(String name) {
        String prefix = name.toLowerCase();
        return players.containsKey(prefix) ? players.get(prefix) : players.values().stream()
                .filter(player -> player.getName().toLowerCase().startsWith(prefix))
                .min(Comparator.comparingInt(player -> player.getName().length())).orElse(null);
    }

    public Collection<Player> getOnlinePlayers() {
        // Returns a mutable copy, where Bukkit returns an unmodifiable view of the online players.
        return new ArrayList<>(players.values());
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }
}
