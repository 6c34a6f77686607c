/*
 * Serves /donate to holders of donations.cmd. With no arguments it shows the configured donation
 * message, and with the single argument list it prints each entry of Available Donations,
 * translating & color codes.
 */
package me.projectx.SimpleDonations.Commands;

import me.projectx.SimpleDonations.Main;
import me.projectx.SimpleDonations.Utils.CommandWrapper;
import me.projectx.SimpleDonations.Utils.MessageType;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class PlayerCmd extends CommandWrapper {

    public PlayerCmd(){
        super("donations.cmd", "/donate");
    }

    public boolean onCmd(CommandSender s, String commandLabel, String[] args){
        // Read on every call, so a set or reload through AdminCmd shows up at once.
        String msg = Main.getInstance().getConfig().getString("Donation Message");
        if(commandLabel.equalsIgnoreCase("donate")){
            if(args.length == 0){
                if(msg != null) {
                    s.sendMessage(ChatColor.WHITE + ChatColor.translateAlternateColorCodes('&', msg));
                }else{
                    s.sendMessage(MessageType.PREFIX.getMsg() + ChatColor.RED + "Donations message not set!");
                }
                return true;
            }else if(args.length == 1){
                if(args[0].equalsIgnoreCase("list")){
                    s.sendMessage(MessageType.PREFIX.getMsg() + ChatColor.AQUA + "Available Donation Options: ");
                    // A missing list key yields no lines after the header.
                    for (String str : Main.getInstance().getConfig().getStringList("Available Donations")) {
                        s.sendMessage(ChatColor.translateAlternateColorCodes('&', str));
                    }
                    return true;
                }
            }
        }
        // Any other arguments end silently with true.
        return true;
    }
}
