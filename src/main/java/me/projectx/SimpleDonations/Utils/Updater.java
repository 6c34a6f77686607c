/*
 * Makes one blocking request from the constructor for a project's file list and treats the last
 * listed file as the newest release. It compares that release's version with plugin.yml's version.
 * Callers then read getResult and getLatestName, and logging the outcome is optional.
 */
package me.projectx.SimpleDonations.Utils;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

// Checks BukkitDev's file list (host: system property updater.host) for a newer release than plugin.yml's version.
public class Updater {

    public enum UpdateType { NO_DOWNLOAD }

    public enum UpdateResult { UPDATE_AVAILABLE, NO_UPDATE, FAILED }

    private UpdateResult result = UpdateResult.FAILED;
    private String latestName;

    public Updater(JavaPlugin plugin, int projectId, File file, UpdateType type, boolean announce){
        String outcome = "BukkitDev lists no files";
        try {
            URLConnection con = new URL(System.getProperty("updater.host", "https://api.curseforge.com")
                    + "/servermods/files?projectIds=" + projectId).openConnection();
            // Each wait is capped at five seconds, so an unreachable host cannot stall the
            // constructor for long.
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            try (Reader in = new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8)) {
                JSONArray files = (JSONArray) JSONValue.parse(in);
                if (!files.isEmpty()) {
                    latestName = (String) ((JSONObject) files.get(files.size() - 1)).get("name");
                    // The greedy match strips everything up to the last whitespace and an optional
                    // v, so 'SimpleDonations v9.9' gives '9.9'.
                    String latestVersion = latestName.replaceAll(".*\\s+v?", "");
                    // This is an exact string comparison, so any different version counts as
                    // available, even an older one.
                    result = latestVersion.equals(plugin.getDescription().getVersion()) ? UpdateResult.NO_UPDATE : UpdateResult.UPDATE_AVAILABLE;
                    outcome = result + ", latest: " + latestName;
                }
            }
        } catch (Exception e) {
            // Any failure leaves result FAILED, such as a 503 reply or a body that is not a JSON
            // array.
            outcome = "Could not check BukkitDev: " + e;
        }
        if (announce) {
            plugin.getLogger().info(outcome);
        }
    }

    public UpdateResult getResult(){
        return result;
    }

    public String getLatestName(){
        return latestName;
    }
}
