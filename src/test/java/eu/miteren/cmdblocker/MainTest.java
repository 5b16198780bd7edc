/*
 * Drives the command-blocker plugin end to end through the stub Server, with each test building a
 * new server in a fresh temp folder under target. The class implements Player, so it acts as the
 * sender of every line and collects the replies in messages. The op flag answers every permission
 * check. Assertions compare the collected replies and the YAML written to the plugin's config.yml.
 */
package eu.miteren.cmdblocker;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.*;

import java.nio.file.*;

import static org.junit.Assert.*;

public class MainTest implements Player {
    /**
     * Each reply is appended with a trailing newline, and type clears the buffer before each batch
     * of lines.
     */
    private String messages;
    private boolean op = true;
    private Server server;
    private Path config;

    public void sendMessage(String message) {
        messages += message + "\n";
    }

    public boolean hasPermission(String name) {
        return op;
    }

    @Before
    public void start() throws Exception {
        Path folder = Files.createTempDirectory(Path.of("target"), "server");
        server = new Server(folder);
        // Server puts the data folder at plugins/<name from plugin.yml> under the given folder, so
        // this path assumes that name is CommandBlocker.
        config = folder.resolve("plugins/CommandBlocker/config.yml");
    }

    private String type(String... lines) throws Exception {
        messages = "";
        for (String line : lines) {
            server.dispatch(this, line);
        }
        return messages;
    }

    @Test
    public void startWritesConfig() throws Exception {
        assertEquals("{}\n", Files.readString(config));
    }

    @Test
    public void addStoresJoinedWordsOnce() throws Exception {
        assertEquals("§aSuccessfully blocked cmd.\n§cAlready exist.\n", type("/block add tp No tp", "/block add tp x"));
        assertEquals("{tp: No tp}\n", Files.readString(config));
    }

    @Test
    public void removeDeletesOnce() throws Exception {
        type("/block add tp No");
        assertEquals("§aDeleted..\n§cDoesn't exist.\n", type("/block remove tp", "/block remove tp"));
    }

    @Test
    public void listShowsEachBlockedCommand() throws Exception {
        assertEquals("§cNone found.\n", type("/block list"));
        type("/block add tp No", "/block add pl Nope");
        assertEquals("§cFound blocked cmd: §otp§c, message: §oNo\n§cFound blocked cmd: §opl§c, message: §oNope\n",
                type("/block list"));
    }

    @Test
    public void reloadReadsEditedConfig() throws Exception {
        Files.writeString(config, "pl: Nope\n");
        assertEquals("§aConfig reloaded.\nNope\n", type("/block reload", "/pl"));
    }

    @Test
    public void blocksMatchingCommands() throws Exception {
        type("/block add tp &cNo");
        // Matching ignores case and a namespace prefix but not a longer name, so /tphere passes
        // the listener and, not being a plugin command, gets Unknown command.
        assertEquals("§cNo\n§cNo\nUnknown command.\n", type("/TP x", "/minecraft:tp", "/tphere"));
    }

    @Test
    public void refusesWithoutPermissionAndWrongArguments() throws Exception {
        assertEquals("§cUsage: /block <add|remove|reload|list> [cmd] [Block message]\n", type("/block add tp"));
        op = false;
        assertEquals("§cYou don't have permission.\n", type("/block list"));
    }
}
