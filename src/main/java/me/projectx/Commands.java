/*
 * Handles the donate and donations commands. /donate shows the configured donation message after
 * translating & colour codes. /donations reloads the config, sets a new message, or lists help.
 * Replies go through the plugin's mSend, which adds the plugin prefix, and the message is stored
 * under the "Donation Message" config key.
 */
package me.projectx;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Commands implements CommandExecutor {
	Main plugin;
	ChatColor green = ChatColor.GREEN;
	ChatColor aqua = ChatColor.AQUA;
	ChatColor red = ChatColor.DARK_RED;
	ChatColor gray = ChatColor.DARK_GRAY;
	ChatColor yellow = ChatColor.YELLOW;
	String noPerm = red + "You do not have permission to use that command";

	public Commands(Main plugin) {

		this.plugin = plugin;

	}

	@Override
	public boolean onCommand(CommandSender sender, Command command,
			String commandLabel, String[] args) {

		String msg = plugin.getConfig().getString("Donation Message");

		StringBuilder builder = new StringBuilder();
		// Joins every argument after the first, each followed by a space, so "set Please &adonate"
		// gives "Please &adonate " with a trailing space; only the set branch uses it.
		for (int i = 1; i < args.length; i++)
			builder.append(args[i]).append(" ");
		String dmsg = builder.toString();

		if (commandLabel.equalsIgnoreCase("donate")) {
			// getString returns null when the key is absent from the config.
			if (msg != null) {

				sender.sendMessage(ChatColor.WHITE
						+ ChatColor.translateAlternateColorCodes('&', msg));
			} else {
				plugin.mSend(sender, red + "Donation message not set");
			}
		}
		if (commandLabel.equalsIgnoreCase("donations")) {
			// With no arguments the help is shown; an unrecognised first argument matches no
			// branch and sends nothing.
			if (args.length > 0) {
				if (args[0].equalsIgnoreCase("reload")) {
					if (sender.hasPermission("donations.reload")) {
						// Writes the default config only if the file is missing, so the reload has
						// a file to read.
						plugin.saveDefaultConfig();
						plugin.reloadConfig();
						plugin.mSend(sender, green + "Config reloaded");
					} else {
						plugin.mSend(sender, noPerm);
					}

				}
				if (args[0].equalsIgnoreCase("set")) {
					if (sender.hasPermission("donations.set")) {
						plugin.getConfig().set("Donation Message", dmsg);
						plugin.saveConfig();
						plugin.mSend(sender, green + "Donation message set to: "
								+ ChatColor.WHITE
								+ ChatColor.translateAlternateColorCodes('&',
										dmsg));
					} else {
						plugin.mSend(sender, noPerm);
					}
				}

			} else {
				sender.sendMessage(ChatColor.RED
						+ "-------------------"
						+ ChatColor.DARK_GRAY
						+ "["
						+ aqua
						+ "Donations Help"
						+ gray
						+ "]"
						+ ChatColor.RED
						+ "-------------------"
						);
				sender.sendMessage(green + "1. " + aqua + "/donate");
				sender.sendMessage(yellow + "Displays donation info");
				sender.sendMessage(green + "2. " + aqua + "/donations reload");
				sender.sendMessage(yellow + "Reloads the plugin's config file");
				sender.sendMessage(green + "3. " + aqua
								+ "/donations set <message>");
				sender.sendMessage(yellow + "Sets the donation message");
			}
		}

		return false;
	}

}
