package me.projectx;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import me.projectx.SimpleDonations.Utils.Updater;

public class Main extends JavaPlugin implements Listener {

	/*
	 * -------------------------------------------------------------------------
	 * 
	 * Main Class
	 * 
	 * Description:
	 * 
	 * This is the main class of the Donations plugin for Bukkit. It sets up
	 * the config, update checking, commands, the join listener, the auto
	 * broadcast and metrics.
	 * 
	 * -------------------------------------------------------------------------
	 */
	public final Logger logger = Logger.getLogger("Minecraft");

	FileConfiguration config;
	String prefix = ChatColor.GRAY + "[" + ChatColor.AQUA + "Donations"
			+ ChatColor.GRAY + "] ";

	public void onEnable() {
		// If the plugin config doesn't exist save the default one
		File f = new File(getDataFolder(), "config.yml");
		if (!f.exists()) {

			saveDefaultConfig();

		}

		// Only the broadcast interval below is read from this field. Everything else calls
		// getConfig() so that a reload takes effect.
		config = getConfig(); // Setup config variable

		// Update checking is on unless the key is explicitly false.
		if (getConfig().getBoolean("update-check", true) == true) {
			// Check for updates in the servers console
			Updater updater = new Updater(this, 65333, this.getFile(),
					Updater.UpdateType.NO_DOWNLOAD, true);
			if (updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE) {
				logger.info("New version available! " + updater.getLatestName());
			}
		} else {
			logger.info("Update checking disabled. Will not check Bukkit Dev for newer versions!");
		}
		getCommand("donate").setExecutor(new Commands(this)); // Setup executors
		getCommand("donations").setExecutor(new Commands(this));
		getServer().getPluginManager().registerEvents(this, this); // Setup
																	// listener
		BukkitScheduler scheduler = getServer().getScheduler(); // Setup
																// scheduler for
																// setup for auto
																// broadcast

		scheduler.scheduleSyncRepeatingTask(this, new Runnable() {
			public void run() {
				// The config is read on every run, so a reload or a new message needs no
				// rescheduling.
				if (getConfig().getBoolean("auto-broadcast", true) == true
						&& getConfig().getString("Donation Message") != null) {
					getServer()
							.broadcastMessage(
									ChatColor.WHITE
											+ ChatColor.translateAlternateColorCodes(
													'&',
													getConfig().getString("Donation Message")));
				}
			}
		}, 0L, config.getLong("message-time") * 20);

		try {
			// If metrics fail to start with an IOException, enabling still completes without
			// metrics.
			Metrics metrics = new Metrics(this);
			metrics.start();
		} catch (IOException e) {

		}

	}

	public void onDisable() {

	}

	/* The listener */
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {

		Player player = e.getPlayer(); // Set player variable

		// Only operators are told about updates, and a new check runs on each operator join.
		if (player.isOp() && getConfig().getBoolean("update-check", true) == true) {
			// Check to see if the value is true in the configuration file
			if (getConfig().getBoolean("update-check", true) == true) {
				// On join check for updates
				Updater updater = new Updater(this, 65333, this.getFile(),
						Updater.UpdateType.NO_DOWNLOAD, true);
				if (updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE) {
					mSend(player, ChatColor.GREEN + "New version available! "
							+ ChatColor.RED + updater.getLatestName());
				}
			} else {
				mSend(player,
						ChatColor.RED
								+ "Update checking disabled. Will not check Bukkit Dev for newer versions!");
			}
		}
	}

	/**
	 * Prefixes every plugin message so players can tell where it came from.
	 */
	public void mSend(CommandSender player, String m) {

		player.sendMessage(prefix + m);

	}

}
