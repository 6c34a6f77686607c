/*
 * Holds the shared chat prefix, translating its & color codes each time getMsg is called.
 */
package me.projectx.SimpleDonations.Utils;

import org.bukkit.ChatColor;

public enum MessageType {

    PREFIX("&8[&bSimpleDonations&8] ");

    private String msg;

    private MessageType(String text){
        msg = text;
    }

    public String getMsg(){
        return ChatColor.translateAlternateColorCodes('&', msg);
    }

}
