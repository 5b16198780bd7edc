// Stand-in for the Bukkit server; see README.
package org.bukkit;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.*;

public class Server {
    private Listener listener;
    private final Map<String, Object> description;
    private final JavaPlugin plugin;

    public Server(Path folder) throws Exception {
        description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, folder.resolve("plugins/" + description.get("name")));
        plugin.onEnable();
    }

    public Server getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, JavaPlugin owner) {
        // Keeps only the latest listener and ignores the owner, while Bukkit registers every
        // listener.
        this.listener = listener;
    }

    public void dispatch(CommandSender sender, String line) throws Exception {
        if (line.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent((Player) sender, line);
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class)) {
                    method.invoke(listener, event);
                }
            }
            if (event.isCancelled()) {
                return;
            }
            line = line.substring(1);
        }
        String[] words = line.split(" ");
        // Matches the label exactly against plugin.yml command names, without the aliases or case
        // folding of Bukkit's command map.
        if (((Map<?, ?>) description.get("commands")).containsKey(words[0])) {
            plugin.onCommand(sender, () -> words[0], words[0], Arrays.copyOfRange(words, 1, words.length));
        } else {
            sender.sendMessage("Unknown command.");
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(Path.of(""));
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String line = in.nextLine();
            server.dispatch(line.startsWith("/") ? new OnlinePlayer() : new Console(), line);
        }
    }

    private static class Console implements CommandSender {
        public void sendMessage(String message) {
            System.out.println(message);
        }

        public boolean hasPermission(String name) {
            return true;
        }
    }

    private static class OnlinePlayer extends Console implements Player {
        public boolean hasPermission(String name) {
            return Boolean.getBoolean("op");
        }
    }
}
