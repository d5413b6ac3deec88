/*
 * Checks through ServerRun how guards answer world events and the /guard commands: selection by
 * right click, the set commands and their refusals, the owner and permission rules, the timed duty
 * task, fights, fire, explosions, targeting and chunk loading. Most tests start from withGuard, a
 * zombie guard with entity id 2 created by the op alex.
 */
package com.jalvero.cityguard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The world events and commands that select, change and run guards. */
class GuardJobsTest {
	/**
	 * Prefix of the plug-in's messages to players as the ChatColor stub prints it: a section sign,
	 * the colour letter, then the text.
	 */
	private static final String PREFIX = ChatColor.AQUA + "[CityGuard] ";

	@TempDir
	File folder;

	@Test
	void rightClickSelectsAGuardAndTellsItsTargetInDebugMode() throws Exception {
		ServerRun server = ServerRun.withGuard(folder);
		assertTrue(server.run("chat alex /guard delete").contains("You have to choose a guard first!"));
		assertTrue(server.run("rightclick alex 2").contains("[alex] [ CityGuard ] You selected the guard " + ChatColor.YELLOW + "Zombie"));
		// After bob hits alex, the guard has bob as its target, which debug mode adds to the
		// selection message.
		server.run("guard debug", "join bob 4 64 4", "hit bob alex 1");
		assertTrue(server.run("rightclick alex 2").contains("[Debug] The guard " + ChatColor.YELLOW + "Zombie" + ChatColor.AQUA + ChatColor.AQUA + " has the target bob"));
	}

	@Test
	void moveTakesTheFirstFreeTwoHighSpotAndDeleteRemovesTheGuard() throws Exception {
		ServerRun server = ServerRun.withGuard(folder);
		// With a block at 6 64 6, the spot right above the looked-at block is taken, so the guard
		// moves to the first two-high gap, 65 and 66.
		server.run("rightclick alex 2", "block 6 64 6", "look alex 6 63 6");
		assertTrue(server.run("chat alex /guard move").contains("Guard location changed."));
		assertTrue(server.run("list").contains("2 Zombie#2 at 6.0 65.0 6.0"));
		assertTrue(server.run("chat alex /guard delete").contains("Guard " + ChatColor.YELLOW + "Zombie"));
		assertFalse(server.run("list").contains("Zombie"));
		server.run("stop");
		// A deleted guard is gone from the saved file as well.
		assertEquals("", Files.readString(folder.toPath().resolve("plugins/CityGuard/guards.txt")));
	}

	@Test
	void setCommandsChangeTheSelectedGuardAndRefuseBadArguments() throws Exception {
		ServerRun server = ServerRun.withGuard(folder);
		server.run("rightclick alex 2");
		String said = server.run("chat alex /guard sethorizontal 4", "chat alex /guard setvertical 5", "chat alex /guard setdamage 3",
				"chat alex /guard setinvincible true", "chat alex /guard settime night", "chat alex /guard setname Bert");
		assertTrue(said.contains("Horizontal area size set to 4.") && said.contains("Guard renamed to " + ChatColor.YELLOW + "Bert"), said);
		// 99999999999 is larger than an int can hold, and it is refused as a number.
		assertTrue(server.run("chat alex /guard setvertical 99999999999").contains("This is not a correct number!"));
		String missing = server.run("chat alex /guard setdamage");
		assertTrue(missing.contains("Missing arguments!") && missing.contains("/guard setdamage <multiplier>"), missing);
		assertTrue(server.run("chat alex /guard setinvincible maybe").contains("You have to use true or false as argument!"));
		assertTrue(server.run("chat alex /guard settime dusk").contains("This is not a valid time!"));
		server.run("stop");
		// The saved line ends with the changed values in the order horizontal, vertical, damage,
		// invincible, time, name, then the owner; the typed "night" is stored as NIGHT.
		assertTrue(Files.readString(folder.toPath().resolve("plugins/CityGuard/guards.txt")).endsWith(":4:5:3:true:NIGHT:Bert:alex\n"));
	}

	@Test
	void onlyTheOwnerWithModifyOwnOrAnAdminMayChangeAGuard() throws Exception {
		ServerRun server = ServerRun.withGuard(folder);
		// Bob creates a skeleton guard at 8 64 8, entity 4, and all three players select it; bob
		// has only the create node so far.
		server.run("join bob 0 64 0", "perm bob cityguard.user.create", "look bob 8 63 8", "chat bob /guard create skeleton",
				"join carl 0 64 0", "rightclick bob 4", "rightclick carl 4", "rightclick alex 4");
		assertTrue(server.run("chat bob /guard setname Own").contains("You do not have the permission to do this."));
		server.run("perm bob cityguard.user.modifyown");
		assertTrue(server.run("chat bob /guard setname Own").contains("Guard renamed to"));
		assertTrue(server.run("chat carl /guard setname Mine").contains("You do not have the permission to modify other guards!"));
		server.run("perm carl cityguard.user.modifyown");
		// carl is not the owner, so modifyown does not help him; only modifyall, or being op as
		// alex is, allows changing another player's guard.
		assertTrue(server.run("chat carl /guard setname Mine").contains("You do not have the permission to modify other guards!"));
		server.run("perm carl cityguard.admin.modifyall");
		assertTrue(server.run("chat carl /guard setname Mine").contains("Guard renamed to"));
		assertTrue(server.run("chat alex /guard setname Op").contains("Guard renamed to"));
	}

	@Test
	void dutyPutsTheGuardBackWatchesPlayersAndTargetsMobsNearThem() throws Exception {
		Files.createDirectories(folder.toPath().resolve("plugins/CityGuard"));
		// Only updateInterval is set, to 1 instead of 5; every other key keeps its default.
		Files.writeString(folder.toPath().resolve("plugins/CityGuard/config.txt"), "updateInterval:1\n");
		ServerRun server = ServerRun.withGuard(folder);
		// Bob stands about 2.8 blocks from the guard's spot at 3 64 3, and the guard is moved away
		// to 9 64 9.
		server.run("join bob 5 64 5", "tp 2 9 64 9");
		// Each tick sleeps 50 ms, so this takes about five seconds; by then the guard is back at
		// its spot and bob is watched.
		assertTrue(server.run("tick 100").contains("[bob] " + PREFIX + "You are watched by " + ChatColor.YELLOW + "Zombie" + ChatColor.AQUA + " now!"));
		assertTrue(server.run("list").contains("2 Zombie#2 at 3.0 64.0 3.0 health 20 target none"));
		assertTrue(server.run("spawn villager 6 64 6", "tick 21", "list").contains("Zombie#2 at 3.0 64.0 3.0 health 20 target none"));
		// The creeper at 12 64 12, 7 blocks from bob on each axis, becomes the target, while the
		// villager did not.
		assertTrue(server.run("spawn creeper 12 64 12", "tick 21", "list").contains("Zombie#2 at 3.0 64.0 3.0 health 20 target Creeper#5"));
		String left = server.run("tp bob 30 64 30", "tick 21");
		// At 30 64 30 bob is far outside the default horizontal size of 10 around the guard, so he
		// is no longer watched.
		assertTrue(left.contains("[bob] " + PREFIX + "The guard " + ChatColor.YELLOW + "Zombie" + ChatColor.AQUA + " will not harm you anymore."), left);
	}

	@Test
	void hitsOnWatchedPlayersAndGuardsMakeTheGuardsAttack() throws Exception {
		ServerRun server = ServerRun.withGuard(folder);
		server.run("join bob 5 64 5", "join carl 40 64 40", "time 13000", "rightclick alex 2", "chat alex /guard settime day");
		// At tick 13000 a DAY guard is inactive, so bob's hit on alex only gets the sleeping
		// message.
		assertTrue(server.run("hit bob alex 1").contains("[bob] " + PREFIX + "Luckily the guard " + ChatColor.YELLOW + "Zombie" + ChatColor.AQUA + " is sleeping."));
		server.run("time 6000");
		assertTrue(server.run("hit bob 2 1").contains("[bob] " + PREFIX + ChatColor.RED + "Never mess up with the guard " + ChatColor.YELLOW + "Zombie"));
		// Health 19 is the zombie's 20 less bob's hit of 1; carl's hit on alex leaves bob as the
		// target.
		assertTrue(server.run("hit carl alex 1", "list").contains("Zombie#2 at 3.0 64.0 3.0 health 19 target bob"));
		server.run("chat alex /guard create zombie", "rightclick alex 5", "chat alex /guard setdamage 3", "chat alex /guard setinvincible true");
		// The new guard, id 5, deals its hit of 2 times the multiplier 3, so carl takes 6.
		assertTrue(server.run("hit 5 carl 2").contains("carl took 6 damage"));
		assertTrue(server.run("hit alex 5 5").contains("The hit on Zombie#5 was cancelled"));
	}

	@Test
	void guardsDoNotBurnMobsHittingPlayersNearbyAreTargetedAndDeadOrExplodedGuardsGo() throws Exception {
		ServerRun server = ServerRun.withGuard(folder);
		assertTrue(server.run("burn 2", "burn alex").contains("Zombie#2 does not burn\nalex burns"));
		// The skeleton, id 4, hits bob from 30 64 30, far from the guard, and is not targeted; the
		// creeper at 4 64 4, id 5, is.
		server.run("join bob 5 64 5", "spawn skeleton 30 64 30", "hit 4 bob 1");
		assertTrue(server.run("list").contains("Zombie#2 at 3.0 64.0 3.0 health 20 target none"));
		server.run("spawn creeper 4 64 4", "hit 5 bob 1");
		assertTrue(server.run("list").contains("Zombie#2 at 3.0 64.0 3.0 health 20 target Creeper#5"));
		// Once the creeper dies from alex's 20 damage, the guard has no target.
		server.run("hit alex 5 20", "guard debug");
		assertTrue(server.run("rightclick alex 2").contains("has no target."));
		// An invincible guard that explodes comes back as a new entity, id 6, at its spot, while a
		// plain one is gone.
		server.run("chat alex /guard setinvincible true", "explode 2");
		assertTrue(server.run("list").contains("6 Zombie#6 at 3.0 64.0 3.0"));
		server.run("rightclick alex 6", "chat alex /guard setinvincible false", "explode 6");
		assertFalse(server.run("list").contains("Zombie"));
		// A guard that dies is not saved, so the file is empty after the stop.
		server.run("chat alex /guard create zombie", "hit alex 7 20");
		server.run("stop");
		assertEquals("", Files.readString(folder.toPath().resolve("plugins/CityGuard/guards.txt")));
	}

	@Test
	void guardsTargetOnlyForAttacksAndCustomReasons() throws Exception {
		ServerRun server = ServerRun.withGuard(folder);
		server.run("spawn creeper 4 64 4", "join bob 5 64 5");
		// The guard refuses CLOSEST_PLAYER targeting but takes CUSTOM and TARGET_ATTACKED_ENTITY,
		// as the creeper, id 3, shows.
		assertTrue(server.run("target 2 3 CLOSEST_PLAYER").contains("Targeting was cancelled"));
		assertTrue(server.run("target 2 4 CUSTOM").contains("Zombie#2 targets bob"));
		server.run("target 2 3 TARGET_ATTACKED_ENTITY", "rightclick alex 2", "guard debug");
		assertTrue(server.run("rightclick alex 2").contains("has the target Creeper#3"));
	}

	@Test
	void unloadingAChunkRemovesItsGuardsAndLoadingBringsThemBack() throws Exception {
		ServerRun server = ServerRun.withGuard(folder);
		// The guard at x 3, z 3 lies in chunk 0 0, as a chunk spans 16 blocks, so unloading chunk
		// 1 0 leaves it.
		server.run("chunk unload 1 0");
		assertTrue(server.run("list").contains("Zombie#2"));
		server.run("chunk unload 0 0");
		assertFalse(server.run("list").contains("Zombie"));
		// Loading the chunk twice still gives one guard, a new entity with id 4 at the same spot.
		server.run("chunk load 0 0", "chunk load 0 0");
		String list = server.run("list");
		assertEquals(1, list.split("Zombie").length - 1, list);
		assertTrue(list.contains("4 Zombie#4 at 3.0 64.0 3.0"));
	}
}
