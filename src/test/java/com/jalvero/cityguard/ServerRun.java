package com.jalvero.cityguard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Console;

/**
 * Starts the plug-in from its build folder in the stand-in server, with its data in the given
 * folder, and returns what console lines print.
 */
class ServerRun {
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	final Console console;
	final CityGuard plugin;
	final String startLog;

	ServerRun(File folder) throws Exception {
		console = new Console(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
		plugin = (CityGuard) console.getServer().load(new File("target/classes"));
		startLog = output.toString(StandardCharsets.UTF_8);
	}

	String run(String... lines) {
		output.reset();
		for (String line : lines) console.handle(line);
		return output.toString(StandardCharsets.UTF_8);
	}

	/** A player op "alex" at 0 64 0 with a zombie guard at 3 64 3, entity id 2. */
	static ServerRun withGuard(File folder) throws Exception {
		ServerRun server = new ServerRun(folder);
		server.run("join alex 0 64 0", "op alex", "look alex 3 63 3", "chat alex /guard create zombie");
		return server;
	}
}
