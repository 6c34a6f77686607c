// Stand-in for the Bukkit server API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private StandInServer server;
    private PluginDescriptionFile description;
    private File configFile;
    private FileConfiguration config;

    final void init(StandInServer server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.configFile = new File(dataFolder, "config.yml");
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public final PluginDescriptionFile getDescription() {
        return description;
    }

    public final File getDataFolder() {
        return configFile.getParentFile();
    }

    protected File getFile() {
        return new File(getClass().getProtectionDomain().getCodeSource().getLocation().getPath());
    }

    public Logger getLogger() {
        // Bukkit returns a PluginLogger that prefixes each record with the plug-in name; this is a
        // plain java.util.logging logger.
        return Logger.getLogger(description.getName());
    }

    public PluginCommand getCommand(String name) {
        return server.getCommand(name);
    }

    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            getDataFolder().mkdirs();
            try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
                Files.copy(in, configFile.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        // Bukkit also attaches the jar's config.yml as defaults; here a missing key reads as null,
        // 0 or the given default.
        config = FileConfiguration.loadConfiguration(configFile);
    }

    public void saveConfig() {
        getConfig().save(configFile);
    }
}
