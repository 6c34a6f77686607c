/*
 * Plugin entry point. On enable it writes the default config if absent, publishes itself through
 * getInstance for the command classes, optionally checks for updates, binds the donations and
 * donate commands, and starts a repeating broadcast of the donation message. Joins by operators
 * trigger a fresh update check when update-check is on. getInstance returns null after disable, so
 * the commands depend on the plugin being enabled.
 */
package me.projectx.SimpleDonations;

import me.projectx.SimpleDonations.Commands.AdminCmd;
import me.projectx.SimpleDonations.Commands.PlayerCmd;
import me.projectx.SimpleDonations.Utils.MessageType;
import me.projectx.SimpleDonations.Utils.Updater;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

    private static Main plugin;

    @Override
    public void onEnable(){
        saveDefaultConfig();
        // Set before the executors are bound, so getInstance is ready before any command can run.
        plugin = this;
        if(getConfig().getBoolean("update-check", true)) {
            Updater check = new Updater(this, 65333, getFile(), Updater.UpdateType.NO_DOWNLOAD, true);
            if (check.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE) {
                System.out.println(MessageType.PREFIX.getMsg() + "New version available! " + check.getLatestName());
            }
        }else{
            System.out.println(MessageType.PREFIX.getMsg() + "Update checking disabled. Will not check Bukkit Dev for newer versions!");
        }
        getCommand("donations").setExecutor(new AdminCmd());
        getCommand("donate").setExecutor(new PlayerCmd());
        getServer().getPluginManager().registerEvents(this, this);
        // A delay of 0 fires the first broadcast at once. The period is message-time seconds times
        // 20 ticks, so 300 gives 6000 ticks. The period is fixed at enable, while auto-broadcast
        // and the message are reread on each run.
        getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
            @Override
            public void run() {
                if(getConfig().getBoolean("auto-broadcast", true)) {
                    if (getConfig().getString("Donation Message") != null) {
                        getServer().broadcastMessage(ChatColor.WHITE + ChatColor.translateAlternateColorCodes('&', getConfig().getString("Donation Message")));
                    } else {
                        System.out.println(MessageType.PREFIX.getMsg() + "Donation message has not been set!");
                    }
                }
            }
        }, 0L, getConfig().getLong("message-time") * 20L);

    }

    @Override
    public void onDisable(){
        plugin = null;
    }

    public static Main getInstance(){
        return plugin;
    }

     @EventHandler
     public void onJoin(PlayerJoinEvent e){
         Player p = e.getPlayer();

         // Only operators are told about updates, and a new check runs on each such join.
         if(p.isOp() && getConfig().getBoolean("update-check", true)) {
             if (getConfig().getBoolean("update-check", true)) {
                 Updater check = new Updater(this, 65333, getFile(), Updater.UpdateType.NO_DOWNLOAD, true);
                 if (check.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE) {
                     p.sendMessage(MessageType.PREFIX.getMsg() + ChatColor.GRAY + "New version available! " + ChatColor.AQUA + check.getLatestName());
                 }
             } else {
                 p.sendMessage(MessageType.PREFIX.getMsg() + ChatColor.DARK_RED + "Update checking disabled. Will not check Bukkit Dev for newer versions!");
             }
         }
     }

}
