/*
 * Base executor that checks the permission given to its constructor before delegating to onCmd. A
 * false result from onCmd becomes a usage hint built from the stored usage string.
 */
package me.projectx.SimpleDonations.Utils;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public abstract class CommandWrapper implements CommandExecutor {

   private String perm, usage;

    public CommandWrapper(String permission, String usage){
        this.perm = permission;
        this.usage = usage;
    }

    public abstract boolean onCmd(CommandSender s, String commandLabel, String[] args);

    public boolean onCommand(CommandSender s, Command cmd, String commandLabel, String[] args){
        if(!s.hasPermission(perm)){
            s.sendMessage(ChatColor.DARK_RED + "You don't have permission to do that!");
            // Returning false also lets Bukkit print the command's usage from plugin.yml.
            return false;
        }else if(!onCmd(s, commandLabel, args)){
            s.sendMessage(ChatColor.DARK_RED + "Invalid Arguments. Try " + usage);
            return false;
        }
        return true;
    }

}
