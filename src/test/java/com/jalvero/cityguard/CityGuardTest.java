/*
 * Drives the plug-in end to end through ServerRun: each test starts a server whose data lies in a
 * fresh JUnit temporary folder, types console lines, and checks the console text and the files
 * under plugins/CityGuard. Messages are checked with contains or startsWith, so other output
 * around them does not matter, while the two files are compared in full.
 */
package com.jalvero.cityguard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Start, config, create and the guards that a stop saves, as a user drives them. */
class CityGuardTest {
	@TempDir
	File folder;

	/**
	 * The Server stub gives the plug-in the folder plugins/<name from plugin.yml>, so this path
	 * holds while that name is CityGuard.
	 */
	private String file(String name) throws Exception {
		return Files.readString(folder.toPath().resolve("plugins/CityGuard/" + name));
	}

	@Test
	void startWritesEveryConfigSettingAndTheGuardsFile() throws Exception {
		ServerRun server = new ServerRun(folder);
		assertTrue(server.startLog.contains("[CityGuard] version 1.0 by Alex Example is enabled."), server.startLog);
		assertTrue(server.startLog.contains("Succesfully loaded 0/0 guards."));
		// A fresh folder has no config, so every field is written with its default; Files.write
		// ends each line with the system line separator, so this text matches where that separator
		// is "\n".
		assertEquals("version:1.0\ndebug:false\npermissions:true\nsendMessage:true\nupdateInterval:5\n"
				+ "defaultBoxHorizontal:10\ndefaultBoxVertical:10\ndefaultDamageMultiplier:1\n"
				+ "defaultInvincible:false\ndefaultTime:ALL\n", file("config.txt"));
		assertEquals("", file("guards.txt"));
	}

	@Test
	void adminCommandsShowHelpToggleDebugAndSaveAndReloadTheConfig() throws Exception {
		ServerRun server = new ServerRun(folder);
		assertTrue(server.run("guard help").startsWith("/guard create <creature>"));
		assertTrue(server.run("guard adminhelp").contains("reloadconfig - Reload the config from file."));
		assertTrue(server.run("guard debug").contains("Debug mode enabled."));
		assertTrue(server.run("guard saveconfig").contains("Config saved to file."));
		// Toggling debug changes only memory; saveconfig is what puts debug:true on disk.
		assertTrue(file("config.txt").contains("debug:true"));
		assertTrue(server.run("guard debug").contains("Debug mode disabled."));

		Path config = folder.toPath().resolve("plugins/CityGuard/config.txt");
		// The edit starts from the saved text, which still says debug:true, so the reload below
		// also turns debug back on.
		Files.writeString(config, file("config.txt").replace("permissions:true", "permissions:false"));
		server.run("join bob 0 64 0", "look bob 3 63 3");
		// The file now says permissions:false but has not been re-read, so bob, who holds no
		// permission node, is still refused.
		assertTrue(server.run("chat bob /guard create zombie").contains("You do not have the permission to do this."));
		assertTrue(server.run("guard reloadconfig").contains("Config reloaded from file."));
		assertTrue(server.run("chat bob /guard create zombie").contains("Succesfully set up a zombie guard."));
	}

	@Test
	void createSetsUpAGuardOnTheBlockLookedAtAndRefusesTheRest() throws Exception {
		ServerRun server = new ServerRun(folder);
		server.run("join alex 0 64 0", "look alex 3 63 3");
		assertTrue(server.run("chat alex /guard create zombie").contains("[alex] [ CityGuard ] You do not have the permission to do this."));
		server.run("perm alex cityguard.user.create");
		assertTrue(server.run("chat alex /guard create zombie").contains("[alex] [ CityGuard ] Succesfully set up a zombie guard."));
		// The guard stands one block above the block looked at, 3 63 3.
		assertTrue(server.run("list").contains("2 Zombie#2 at 3.0 64.0 3.0"));
		assertTrue(server.run("chat alex /guard create stone").contains("This is not a creature!"));
		assertTrue(server.run("chat alex /guard create ghast").contains("This creature is unable to become a guard."));
		String missing = server.run("chat alex /guard create");
		assertTrue(missing.contains("Missing arguments!") && missing.contains("/guard create <creature>"), missing);
	}

	@Test
	void stopSavesTheGuardsAndAStartLoadsThemBack() throws Exception {
		ServerRun server = ServerRun.withGuard(folder);
		server.run("rightclick alex 2", "chat alex /guard setname Bert", "chat alex /guard sethorizontal 4");
		assertTrue(server.run("stop").contains("Successfully saved 1/1 guards."));
		String saved = file("guards.txt");
		// Worked line: type, 36-character UUID, x y z, horizontal 4 as set, then vertical 10,
		// damage multiplier 1, invincible false and time ALL from the defaults, name Bert and
		// owner alex.
		assertTrue(saved.matches("Zombie:[-0-9a-f]{36}:3.0:64.0:3.0:4:10:1:false:ALL:Bert:alex\n"), saved);

		server = new ServerRun(folder);
		assertTrue(server.startLog.contains("Succesfully loaded 1/1 guards."));
		assertTrue(server.run("list").contains("1 Zombie#1 at 3.0 64.0 3.0"));
		server.run("stop");
		// Loading and saving again gives the same text, UUID included.
		assertEquals(saved, file("guards.txt"));
	}
}
