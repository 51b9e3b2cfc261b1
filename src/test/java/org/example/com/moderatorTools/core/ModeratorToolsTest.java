package org.example.com.moderatorTools.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loads the plug-in as the stand-in server does and drives it with console lines. */
class ModeratorToolsTest {

    /**
     * JUnit makes a new directory for every test, so each enable starts with no config.yml and the
     * plug-in has to write its default one.
     */
    @TempDir
    File plugins;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void enable() throws Exception {
        // Autoflush makes every println reach the buffer at once, and UTF-8 on both ends keeps the
        // § colour codes and accented letters intact when the buffer is read back.
        server = new Server(new PrintStream(out, true, StandardCharsets.UTF_8));
        // load reads plugin.yml from the test class path, so the plug-in's classes and resources
        // must be on it.
        server.load(getClass().getClassLoader(), plugins);
    }

    /** Runs the lines and returns what the server printed for them. */
    private String run(String... lines) {
        out.reset();
        for (String line : lines) {
            server.run(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void assertShows(String output, String... expected) {
        for (String text : expected) {
            // The message supplier is only built when the check fails, and it shows the whole
            // output to help find the missing text.
            assertTrue(output.contains(text), () -> "no \"" + text + "\" in:\n" + output);
        }
    }

    /**
     * Assumes the name in plugin.yml is ModeratorTools, since the server names the data folder
     * after it.
     */
    private File configFile() {
        return new File(plugins, "ModeratorTools/config.yml");
    }

    private FileConfiguration saved() {
        return FileConfiguration.load(configFile());
    }

    @Test
    void enableWritesDefaultConfigOnceAndAllCommandsAnswer() throws Exception {
        // out has not been reset since enable ran, so it still holds the plug-in's start-up
        // output.
        assertShows(out.toString(StandardCharsets.UTF_8), "MODERATION TOOL IS READY!");
        assertEquals("KICK", saved().getString("punishment-type"));
        assertShows(run("join Bob", "Bob: /moderator list", "Bob: /warn list Bob", "Bob: /mute", "/moderator_reload"),
                "=== PAROLE BLOCCATE ===", "Bob has 0 warns.", "Missing arguments",
                "[console] §aconfig.yml di Moderator Tools ricaricata!");

        // The file is edited and the plug-in restarted in the same folder; the unchanged file
        // afterwards shows that the default config is written only when none exists.
        Files.writeString(configFile().toPath(), "punishment-type: mute\n");
        server.disable();
        assertShows(out.toString(StandardCharsets.UTF_8), "plugin MODERATION TOOL has been disabled");
        enable();
        assertEquals("punishment-type: mute\n", Files.readString(configFile().toPath()));
    }

    @Test
    void moderatorAddsListsAndRemovesBlockedWords() {
        assertShows(run("join Bob", "Bob: /moderator add Cat"), "[to Bob] §aLa parola §6Cat§a è stata aggiunta");
        assertEquals(List.of("cat"), saved().getStringList("black-words"));
        assertShows(run("Bob: /moderator list"), "[to Bob] - cat");
        assertShows(run("Bob: /moderator add cat"), "è già presente");
        assertShows(run("Bob: /moderator remove CAT"), "eliminata");
        assertEquals(List.of(), saved().getStringList("black-words"));
        assertShows(run("Bob: /moderator remove cat"), "non esiste nelle parole bloccate");
        assertShows(run("Bob: /moderator"), "[to Bob] §cCOMPILA TUTTI I CAMPI");
        assertShows(run("/moderator list"), "[console] /moderator <add|list|remove> [word]");
    }

    @Test
    void chatWithBlockedWordInAnyCaseIsCancelled() {
        // The word was added as "cat" and the chat says "CATS", so the test expects a
        // case-insensitive match that also hits inside a longer word.
        String output = run("join Bob", "Bob: /moderator add cat", "Bob: I like CATS");
        assertShows(output, "[to Bob] §cIl tuo messaggio contiene una parola bloccata!");
        assertFalse(output.contains("<Bob>"), output);
        assertShows(run("Bob: hello"), "<Bob> hello");
    }

    @Test
    void muteCancelsChatUntilRemoved() {
        // "ali" is not a full name; the server's getPlayer resolves it to Alice by prefix.
        assertShows(run("join Bob", "join Alice", "Bob: /mute ali"),
                "[to Bob] §aYou have muted §fAlice", "[to Alice] You have been muted!");
        assertTrue(saved().getBoolean("mute-player.Alice"));
        String output = run("Alice: hi");
        assertShows(output, "[to Alice] §cYou are muted!");
        assertFalse(output.contains("<Alice>"), output);
        assertShows(run("Bob: /mute Alice"), "is already muted.");
        assertShows(run("Bob: /mute Bob"), "You cannot mute yourself!");

        assertShows(run("Bob: /mute Alice remove"), "[to Alice] You have been unmuted!", "You have unmuted");
        // After unmuting, the key stays in the file holding false rather than being removed.
        assertEquals("false", saved().getString("mute-player.Alice"));
        assertShows(run("Alice: hi"), "<Alice> hi");
        assertShows(run("Bob: /mute Alice remove"), "is not muted.");
        assertShows(run("Bob: /mute Zed"), "Player not found");
        assertShows(run("Bob: /mute Alice now"), "[to Bob] /mute <player> [remove]");
    }

    @Test
    void warnsCountAndThirdKicks() {
        assertShows(run("join Bob", "join Alice", "Bob: /warn add Alice spam"),
                "[to Alice] §7Reason: §fspam", "[to Alice] §7Warn status: §e1");
        assertShows(run("Bob: /warn add Alice", "Bob: /warn list Alice"), "Alice has 2 warns.");
        assertShows(run("Bob: /warn remove Alice"), "Remaining: 1");
        assertShows(run("Bob: /warn remove Alice"), "You removed all warns from Alice");
        assertShows(run("Bob: /warn remove Alice"), "Alice has no warns!");
        assertShows(run("Bob: /warn add Bob"), "You can't warn yourself!");
        assertShows(run("Bob: /warn remove Bob"), "You can't remove the warning yourself!");
        assertShows(run("Bob: /warn add"), "Missing arguments!");
        assertShows(run("Bob: /warn ban Alice"), "[to Bob] /warn <add|remove|list> <player> [reason]");
        assertShows(run("/warn list Alice"), "[console] §cOnly players can use this command!");

        // The two earlier warns were both removed, so these three bring Alice to 3, and the kick
        // message carries the reason of the third.
        assertShows(run("Bob: /warn add Alice", "Bob: /warn add Alice", "Bob: /warn add Alice flood"),
                "[kick Alice] §cYou have been kicked for reaching 3 warnings!\nReason: flood",
                "Alice reached 3 warns and has been kicked!");
        // The kick also takes Alice off the server's online list, so she can no longer be found.
        assertShows(run("Bob: /warn list Alice"), "Player not found or offline.");
    }

    @Test
    void reloadAppliesEditedConfigAndRecreatesDeletedOne() throws IOException {
        // The edit only takes effect after /moderator_reload, so the reload must run before the
        // warns.
        Files.writeString(configFile().toPath(), "punishment-type: mute\n");
        assertShows(run("join Bob", "join Alice", "/moderator_reload", "Bob: /warn add Alice", "Bob: /warn add Alice",
                "Bob: /warn add Alice"), "[console] §aYou have muted §fAlice", "Alice reached 3 warns and has been muted!");
        assertTrue(saved().getBoolean("mute-player.Alice"));

        // With the file deleted, the reload is expected to write the default config again, so
        // punishment-type reads KICK.
        Files.delete(configFile().toPath());
        run("/moderator_reload");
        assertEquals("KICK", saved().getString("punishment-type"));
    }

    @Test
    void tabCompletesSubcommandsWordsAndPlayers() {
        run("join Bob", "join Alice", "Bob: /moderator add cat");
        assertShows(run("tab Bob /moderator re"), "[tab] remove\n");
        assertShows(run("tab Bob /moderator remove c"), "[tab] cat\n");
        // The trailing space leaves an empty last word, which matches every subcommand.
        assertShows(run("tab Bob /warn "), "[tab] add, remove, list\n");
        assertShows(run("tab Bob /mute A"), "[tab] Bob, Alice\n");
    }
}
