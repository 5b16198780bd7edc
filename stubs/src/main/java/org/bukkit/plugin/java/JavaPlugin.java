// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

import java.io.*;
import java.nio.file.*;

public class JavaPlugin {
    private Server server;
    private Path configFile;
    private FileConfiguration config;

    public void init(Server server, Path dataFolder) {
        this.server = server;
        configFile = dataFolder.resolve("config.yml");
        reloadConfig();
    }

    public void onEnable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public Server getServer() {
        return server;
    }

    public FileConfiguration getConfig() {
        return config;
    }

    public void reloadConfig() {
        try {
            config = Files.exists(configFile) ? new Yaml().loadAs(Files.readString(configFile), FileConfiguration.class)
                    : new FileConfiguration();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Dumps with SnakeYAML defaults, so a flat map is written in flow style like {tp: No tp},
     * whereas Bukkit writes block style.
     */
    public void saveConfig() {
        try {
            Files.createDirectories(configFile.getParent());
            Files.writeString(configFile, new Yaml().dump(config));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
