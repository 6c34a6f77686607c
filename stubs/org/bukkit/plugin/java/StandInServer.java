// Stand-in for the Bukkit server API and host: loads the plug-in from plugin.yml, reads console lines.
package org.bukkit.plugin.java;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Object> permissions;
    private final Map<String, Player> players = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<long[]> taskTicks = new ArrayList<>();
    private final List<Runnable> tasks = new ArrayList<>();
    private final Sender console = new Sender(null, true);
    private final JavaPlugin plugin;
    private long tick;

    @SuppressWarnings("unchecked")
    public StandInServer(File pluginsFolder) throws ReflectiveOperationException {
        Map<String, Object> yml = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
        for (String name : ((Map<String, Object>) yml.get("commands")).keySet()) {
            commands.put(name, new PluginCommand());
        }
        permissions = (Map<String, Object>) yml.get("permissions");
        String name = (String) yml.get("name");
        plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new PluginDescriptionFile(name, String.valueOf(yml.get("version"))), new File(pluginsFolder, name));
    }

    public void enable() {
        plugin.onEnable();
    }

    public void disable() {
        plugin.onDisable();
    }

    PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    /** Takes one console line; false for stop. */
    public synchronized boolean handle(String line) throws ReflectiveOperationException {
        String[] words = line.trim().split(" ");
        CommandSender sender = words[0].startsWith("/") ? console : players.get(words[0].replace(":", ""));
        if (words[0].equals("stop")) {
            return false;
        } else if (words[0].equals("join") && words.length > 1) {
            Player player = new Sender(words[1], words.length > 2 && words[2].equals("op"));
            players.put(words[1], player);
            for (Listener listener : listeners) {
                // getMethods sees only public methods, whereas Bukkit also registers non-public
                // @EventHandler methods.
                for (Method method : listener.getClass().getMethods()) {
                    if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == PlayerJoinEvent.class) {
                        method.invoke(listener, new PlayerJoinEvent(player));
                    }
                }
            }
        } else if (sender != null) {
            if (sender != console) {
                words = Arrays.copyOfRange(words, 1, words.length);
            }
            String label = words.length > 0 ? words[0].replace("/", "").toLowerCase() : "";
            if (commands.containsKey(label)) {
                commands.get(label).execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
            } else {
                sender.sendMessage("Unknown command.");
            }
        }
        return true;
    }

    public synchronized void tick() {
        for (int i = 0; i < tasks.size(); i++) {
            long[] nextAndPeriod = taskTicks.get(i);
            if (nextAndPeriod[0] <= tick) {
                nextAndPeriod[0] = tick + nextAndPeriod[1];
                tasks.get(i).run();
            }
        }
        tick++;
    }

    @Override
    public PluginManager getPluginManager() {
        return (listener, plugin) -> listeners.add(listener);
    }

    @Override
    public BukkitScheduler getScheduler() {
        return (plugin, task, delay, period) -> {
            tasks.add(task);
            taskTicks.add(new long[] {tick + delay, period});
            return tasks.size();
        };
    }

    @Override
    public int broadcastMessage(String message) {
        for (Player player : players.values()) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
        return players.size() + 1;
    }

    /** A player, or the console when name is null; ops and the console have every permission. */
    private final class Sender implements Player {
        private final String name;
        private final boolean op;

        Sender(String name, boolean op) {
            this.name = name;
            this.op = op;
        }

        @Override
        public boolean isOp() {
            return op;
        }

        @Override
        public boolean hasPermission(String permission) {
            Object declared = permissions.get(permission);
            // Bukkit also honours the defaults op and not op, and an op lacks a permission whose
            // default is false. Here ops hold every permission, and others hold only those
            // declared with default true.
            return op || declared instanceof Map && Boolean.TRUE.equals(((Map<?, ?>) declared).get("default"));
        }

        @Override
        public void sendMessage(String message) {
            System.out.println(name == null ? message : "[" + name + "] " + message);
        }
    }

    /** Runs the plug-in in ./plugins, 20 ticks a second, until stop. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("plugins"));
        server.enable();
        Timer ticks = new Timer();
        ticks.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                server.tick();
            }
        }, 50, 50);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && server.handle(line); line = in.readLine()) {
        }
        ticks.cancel();
        server.disable();
    }
}
