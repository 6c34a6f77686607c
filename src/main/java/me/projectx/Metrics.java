/*
 * Reads a shared opt-out switch kept beside the plug-in's own data folder, and creates it with
 * reporting on when it is absent. start then hands report sending to a daemon timer. The
 * constructor must run first because it fixes optOut. A failed report is dropped, not retried.
 */
package me.projectx;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Metrics {

	// MCStats style usage report: unless plugins/PluginMetrics/config.yml says
	// opt-out: true, posts the name and version to metrics.host every 15 min.
	private final JavaPlugin plugin;
	private final boolean optOut;

	public Metrics(JavaPlugin plugin) throws IOException {
		this.plugin = plugin;
		File config = new File(plugin.getDataFolder().getParentFile(),
				"PluginMetrics/config.yml");
		if (!config.exists()) {
			config.getParentFile().mkdirs();
			Files.write(config.toPath(), "opt-out: false\n".getBytes("UTF-8"));
		}
		Map<?, ?> values = new Yaml().load(new String(Files.readAllBytes(config.toPath()), "UTF-8"));
		// Only a YAML boolean true opts out; a missing key or any other value keeps reporting on.
		optOut = Boolean.TRUE.equals(values.get("opt-out"));
	}

	public void start() {
		if (!optOut) {
			// A daemon timer does not keep the JVM alive, and delay 0 sends the first report at
			// once.
			new Timer(true).schedule(new TimerTask() {
				public void run() {
					post();
				}
			}, 0, 15 * 60 * 1000);
		}
	}

	private void post() {
		try {
			String name = URLEncoder.encode(plugin.getDescription().getName(), "UTF-8");
			URLConnection con = new URL(System.getProperty("metrics.host",
					"http://report.mcstats.org") + "/plugin/" + name).openConnection();
			con.setDoOutput(true);
			try (OutputStream out = con.getOutputStream()) {
				out.write(("name=" + name + "&version=" + URLEncoder.encode(
						plugin.getDescription().getVersion(), "UTF-8")).getBytes("UTF-8"));
			}
			// Opening the response makes the connection send the request; the reply itself is
			// discarded.
			con.getInputStream().close();
		} catch (IOException e) {
			// The next report goes out as usual
		}
	}

}
