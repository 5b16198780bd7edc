/*
 * Blocks chosen player commands by storing each one as a config key whose value is the message
 * shown instead. The /block command adds, removes, lists or reloads those entries, saving changes
 * at once. The command listener reads the same config on every player command. The first key that
 * matches, ignoring case and any namespace prefix, cancels the command and sends the stored
 * message.
 */
package eu.miteren.cmdblocker;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

import java.util.Locale;

public class Main extends JavaPlugin implements Listener {


    public void onEnable() {
        // Copying defaults before saving writes any default entries into the config file.
        getConfig().options().copyDefaults(true);
        saveConfig();
        getServer().getPluginManager().registerEvents(this, this);
        System.out.println("[CommandBlocker] Loaded. ");
    }


    //Command manager
    public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {
        if (cmd.getName().equals("block")) {
            // Senders that are not players, such as the console, skip the permission check.
            if (!(s instanceof Player) || s.hasPermission("cmdblocker.use")) {
                if (args.length > 2) {
                    if (args[0].equals("add")) {
                        if (getConfig().contains(args[1])) {
                            s.sendMessage("§cAlready exist.");
                        } else {
                            // Every word from the third argument on is joined with single spaces,
                            // so "/block add op &cNo op" stores "&cNo op" under key "op".
                            String msg = "";
                            for (int i = 2; i < args.length; i++) {
                                msg += args[i] + " ";
                            }

                            getConfig().set(args[1], msg.trim());
                            saveConfig();
                            s.sendMessage("§aSuccessfully blocked cmd.");
                        }
                    } else {
                        s.sendMessage("§cUsage: /block <add|remove|reload|list> [cmd] [Block message]");
                    }
                } else if (args.length == 2) {
                    if (args[0].equals("remove")) {
                        if (getConfig().contains(args[1])) {
                            // Setting a key to null removes it from the config.
                            getConfig().set(args[1], null);
                            saveConfig();
                            s.sendMessage("§aDeleted..");
                        } else {
                            s.sendMessage("§cDoesn't exist.");
                        }
                    } else {
                        s.sendMessage("§cUsage: /block <add|remove|reload|list> [cmd] [Block message]");
                    }
                } else if (args.length == 1) {
                    if (args[0].equals("list")) {
                        int i = 0;
                        // Deep keys are listed, and each listed key counts as one entry.
                        for (String key : getConfig().getKeys(true)) {
                            s.sendMessage("§cFound blocked cmd: §o" + key + "§c, message: §o" + getConfig().getString(key));
                            i++;
                        }
                        if (i == 0) {
                            s.sendMessage("§cNone found.");
                        }

                    } else if (args[0].equals("reload")) {
                        reloadConfig();
                        // Reloading replaces the in-memory config with the file's contents; saving
                        // then writes it back.
                        saveConfig();
                        s.sendMessage("§aConfig reloaded.");
                    } else {
                        s.sendMessage("§cUsage: /block <add|remove|reload|list> [cmd] [Block message]");
                    }
                } else {
                    s.sendMessage("§cUsage: /block <add|remove|reload|list> [cmd] [Block message]");
                }

            } else {
                s.sendMessage("§cYou don't have permission.");
                // Returning false makes Bukkit also send the command's usage text from the plugin
                // description.
                return false;
            }
        }

        return true;
    }


    //Event handler
    @EventHandler
    public void onCmd(PlayerCommandPreprocessEvent e) {
        for (String key : getConfig().getKeys(true)) {
            // Only the first slash is removed. The break stops at the first matching key, so one
            // message is sent, with & colour codes translated.
            if (matchesCommand(e.getMessage().replaceFirst("/", ""), key)) {
                e.setCancelled(true);
                e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString(key)));
                break;
            }
        }
    }

    /**
     * Both sides are trimmed and lowercased, and a key must equal the whole command or its leading
     * words followed by a space, so "op" blocks "op bob" but not "ops". For a namespaced label the
     * text after its first colon is tried too: "minecraft:op bob" becomes "op bob", which matches
     * "op".
     */
    private static boolean matchesCommand(String line, String key) {
        String input = line.trim().toLowerCase(Locale.ROOT);
        String blocked = key.trim().toLowerCase(Locale.ROOT);
        if (startsWithCommand(input, blocked)) {
            return true;
        }
        int space = input.indexOf(' ');
        String label = space < 0 ? input : input.substring(0, space);
        int colon = label.indexOf(':');
        return colon >= 0 && startsWithCommand(input.substring(colon + 1), blocked);
    }

    private static boolean startsWithCommand(String input, String blocked) {
        return input.equals(blocked) || input.startsWith(blocked + " ");
    }


}
