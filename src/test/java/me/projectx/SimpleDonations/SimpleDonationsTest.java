package me.projectx.SimpleDonations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import me.projectx.SimpleDonations.Utils.MessageType;

import org.bukkit.plugin.java.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

public class SimpleDonationsTest {

    private static final String CONFIG = "Donation Message: '&aThanks!'\nAvailable Donations: ['&bVIP', '&6MVP']\n"
            + "auto-broadcast: true\nmessage-time: 2\nupdate-check: true\n";
    private static final String PREFIX = MessageType.PREFIX.getMsg();

    @Rule
    public TemporaryFolder plugins = new TemporaryFolder();

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    private HttpServer bukkitDev;
    private String files; // BukkitDev's answer; null: it is down
    private File config;
    private StandInServer server;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for updater.host.
        bukkitDev = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bukkitDev.createContext("/servermods/files", exchange -> {
            // Only a set answer with the expected project id gets 200; anything else gets an empty
            // 503, which the updater treats as a failure.
            boolean up = files != null && "projectIds=65333".equals(exchange.getRequestURI().getQuery());
            // A length of 0 means a chunked body of any size.
            exchange.sendResponseHeaders(up ? 200 : 503, 0);
            exchange.getResponseBody().write(up ? files.getBytes("UTF-8") : new byte[0]);
            exchange.close();
        });
        bukkitDev.start();
        // This must be set before run enables the plug-in, since the update check reads it then.
        System.setProperty("updater.host", "http://127.0.0.1:" + bukkitDev.getAddress().getPort());
        // Autoflush makes each println reach the buffer at once.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        config = new File(plugins.getRoot(), "SimpleDonations/config.yml");
    }

    @After
    public void stop() {
        System.setOut(stdout);
        bukkitDev.stop(0);
    }

    // Enables the plug-in with this config.yml (the jar's when null), types the lines, returns the console.
    private String run(String yml, String... lines) throws Exception {
        // Clears earlier output so the returned text holds only this run.
        out.reset();
        if (yml != null) {
            config.getParentFile().mkdirs();
            Files.write(config.toPath(), yml.getBytes("UTF-8"));
        }
        // Each call builds a new server, which reloads plugin.yml and makes a new plug-in
        // instance, so one test can restart with another config.
        server = new StandInServer(plugins.getRoot());
        server.enable();
        return type(lines);
    }

    private String type(String... lines) throws Exception {
        for (String line : lines) {
            server.handle(line);
        }
        return out.toString("UTF-8");
    }

    private String ticks(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
        return out.toString("UTF-8");
    }

    @Test
    public void enableWritesTheDefaultConfigAndStopDisables() throws Exception {
        assertTrue(run(null, "join Steve", "Steve: /donate").contains("[Steve] §f§aLike the server? Type §b/donate list"));
        assertTrue(config.exists());
        server.disable();
        // Disabling is expected to clear the static instance.
        assertNull(Main.getInstance());
    }

    @Test
    public void unsetMessageIsToldToPlayerAndConsole() throws Exception {
        String said = run(CONFIG.replace("Donation Message: '&aThanks!'", ""), "join Steve", "Steve: /donate");
        assertEquals("[Steve] " + PREFIX + "§cDonations message not set!\n", said);
        assertTrue(ticks(1).endsWith("\n" + PREFIX + "Donation message has not been set!\n"));
    }

    @Test
    public void listShowsEachOption() throws Exception {
        assertTrue(run(CONFIG, "join Steve", "Steve: /donate list").endsWith("Options: \n[Steve] §bVIP\n[Steve] §6MVP\n"));
    }

    @Test
    public void setSavesTheMessageOnDisk() throws Exception {
        String said = run(CONFIG, "join Steve", "join Alex op", "Alex: /donations set &eHelp us", "Steve: /donate");
        assertTrue(said.endsWith("[Alex] " + PREFIX + "§7Donation message set to: §eHelp us \n[Steve] §f§eHelp us \n"));
        assertTrue(new String(Files.readAllBytes(config.toPath()), "UTF-8").contains("Donation Message: '&eHelp us '"));
    }

    @Test
    public void reloadReadsTheEditedFile() throws Exception {
        run(CONFIG, "join Steve");
        Files.write(config.toPath(), CONFIG.replace("Thanks!", "Edited").getBytes("UTF-8"));
        assertTrue(type("/donations reload", "Steve: /donate").endsWith("Config reloaded!\n[Steve] §f§aEdited\n"));
    }

    @Test
    public void helpListsTheCommands() throws Exception {
        String said = run(CONFIG, "join Alex op", "Alex: /donations help");
        assertTrue(said.endsWith("[Alex] §a4. §b/donations set <message>\n[Alex] §cSets the donation message\n"));
    }

    @Test
    public void adminCommandNeedsPermissionAndAnArgument() throws Exception {
        String said = run(CONFIG, "join Steve", "join Alex op", "Steve: /donations set mine", "Alex: /donations");
        assertEquals("[Steve] §4You don't have permission to do that!\n"
                + "[Alex] §4Invalid Arguments. Try /donations <set <msg> | reload | help>\n", said);
    }

    @Test
    public void messageIsBroadcastEveryMessageTimeUnlessOff() throws Exception {
        run(CONFIG, "join Steve");
        // Splitting counts occurrences as pieces minus one, so this expects exactly two broadcasts
        // in 41 ticks.
        assertEquals(2, ticks(41).split("\\[Steve\\] §f§aThanks!").length - 1);
        run(CONFIG.replace("auto-broadcast: true", "auto-broadcast: false"), "join Steve");
        // run cleared the buffer, so with broadcasting off, 41 ticks must print nothing new.
        assertEquals("", ticks(41));
    }

    @Test
    public void newerReleaseIsToldToConsoleAndJoiningOperator() throws Exception {
        // The last entry is taken as the newest. Because v9.9 differs from the plug-in's version,
        // the console and the op Alex are told, while Steve is not.
        files = "[{\"name\": \"SimpleDonations v1.0\"}, {\"name\": \"SimpleDonations v9.9\"}]";
        assertEquals(PREFIX + "New version available! SimpleDonations v9.9\n"
                + "[Alex] " + PREFIX + "§7New version available! §bSimpleDonations v9.9\n", run(CONFIG, "join Steve", "join Alex op"));
        // This expects v1.0 to match the plug-in's version, so nothing is announced.
        files = "[{\"name\": \"SimpleDonations v1.0\"}]";
        assertEquals("", run(CONFIG, "join Alex op"));
        // null makes the fake listing answer 503, and the failed check must not disturb normal
        // commands.
        files = null;
        assertEquals("[Alex] §f§aThanks!\n", run(CONFIG, "join Alex op", "Alex: /donate"));
        // No lines are typed; enabling alone must log that checking is off.
        assertTrue(run(CONFIG.replace("update-check: true", "update-check: false")).contains("Update checking disabled."));
    }
}
