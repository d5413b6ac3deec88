// Stand-in for the Bukkit server (see README), not a game: it loads one plug-in from its
// plugin.yml, enables it, runs its scheduler, passes it commands and disables it on stop.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final Logger logger = Logger.getAnonymousLogger();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager();
	private final World world = new World("world");
	private final File folder;
	private JavaPlugin plugin;

	/** A server whose plug-in data lives under folder/plugins and whose log goes to out. */
	public Server(File folder, PrintStream out) {
		this.folder = folder;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	public Logger getLogger() {
		return logger;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public World getWorld(UUID uid) {
		return world.getUID().equals(uid) ? world : null;
	}

	public World getWorld() {
		return world;
	}

	/** Loads the plug-in from a jar or classes folder that holds its plugin.yml, and enables it. */
	public JavaPlugin load(File path) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { path.toURI().toURL() }, getClass().getClassLoader());
		PluginDescriptionFile description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.initialize(this, description, new File(folder, "plugins/" + description.getName()));
		plugin.onEnable();
		return plugin;
	}

	/** Runs a typed command; when the plug-in returns false, the sender gets its usage. */
	public void dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split("\\s+");
		String label = words[0].toLowerCase();
		Map<String, Object> command = plugin.getDescription().getCommands().get(label);
		if (command == null) {
			sender.sendMessage("Unknown command: " + label);
		} else if (!plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 1, words.length))) {
			for (String usage : String.valueOf(command.get("usage")).replace("<command>", label).split("\n")) {
				sender.sendMessage(usage);
			}
		}
	}

	/** Runs server ticks at the real rate of 20 a second. */
	public void tick(int ticks) throws InterruptedException {
		for (int i = 0; i < ticks; i++) {
			Thread.sleep(50);
			scheduler.tick();
		}
	}

	public void stop() {
		plugin.onDisable();
	}
}
