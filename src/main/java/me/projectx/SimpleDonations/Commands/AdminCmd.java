/*
 * Handles the admin /donations command behind the donations.admin permission. The reload
 * subcommand rereads the config, help prints a numbered command list, and set saves the remaining
 * arguments to disk as the donation message. Results reach the sender as chat text. Only an empty
 * argument list returns false, which makes the wrapper show the usage string.
 */
package me.projectx.SimpleDonations.Commands;

import me.projectx.SimpleDonations.Main;
import me.projectx.SimpleDonations.Utils.CommandWrapper;
import me.projectx.SimpleDonations.Utils.MessageType;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class AdminCmd extends CommandWrapper {

    ChatColor aqua = ChatColor.AQUA;
    ChatColor gray = ChatColor.DARK_GRAY;
    ChatColor red = ChatColor.RED;


    public AdminCmd(){
        super("donations.admin", "/donations <set <msg> | reload | help>");
    }

    public boolean onCmd(CommandSender s, String commandLabel, String[] args){
        StringBuilder str = new StringBuilder();
        // Joins every argument after the subcommand, each followed by a space, so "set &aGive now"
        // stores "&aGive now " with a trailing space. The string is built before the subcommand is
        // known.
        for(int i = 1; i < args.length; i++){
            str.append(args[i] + " ");
        }
        String msg = str.toString();
        if(commandLabel.equalsIgnoreCase("donations")){
            if(args.length <= 0){
                return false;
            }
            if(args[0].equalsIgnoreCase("reload")){
                Main.getInstance().reloadConfig();
                s.sendMessage(MessageType.PREFIX.getMsg() + ChatColor.GRAY + "Config reloaded!");
                return true;
            }
            if(args[0].equalsIgnoreCase("help")){
                s.sendMessage(ChatColor.GREEN + "------------------- " + gray + "[" + aqua + "Donations Help" + gray + "]" + ChatColor.GREEN + " -------------------");

                //Donate
                s.sendMessage(ChatColor.GREEN + "1. " + aqua + "/donate");
                s.sendMessage(red + "Displays donation info");

                //Donate List
                s.sendMessage(ChatColor.GREEN + "2. " + aqua + "/donate list");
                s.sendMessage(red + "List all donation options");

                //Donations reload
                s.sendMessage(ChatColor.GREEN + "3. " + aqua + "/donations reload");
                s.sendMessage(red + "Reloads the plugin's config file");

                //Donations set
                s.sendMessage(ChatColor.GREEN + "4. " + aqua + "/donations set <message>");
                s.sendMessage(red + "Sets the donation message");
                return true;
            }
            if(args[0].equalsIgnoreCase("set")){
                // The message is stored raw with its & codes. The echo below translates a copy,
                // and PlayerCmd and the broadcast task translate it when they read it.
                Main.getInstance().getConfig().set("Donation Message", msg);
                Main.getInstance().saveConfig();
                s.sendMessage(MessageType.PREFIX.getMsg() + ChatColor.GRAY + "Donation message set to: " + ChatColor.translateAlternateColorCodes('&', msg));
                return true;
            }
        }
        // Unknown subcommands and other labels fall through here and return true, so no usage hint
        // is shown.
        return true;
    }
}
