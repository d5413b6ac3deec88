/*
 * Reads the time window and the spawn search straight off the running plug-in's objects rather
 * than through chat commands.
 */
package com.jalvero.cityguard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.World;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the guard jobs rest on, read off the running plug-in. */
class GuardRulesTest {
	@TempDir
	File folder;

	@Test
	void guardsAreActiveOnlyInsideTheirTimeWindow() throws Exception {
		ServerRun server = ServerRun.withGuard(folder);
		World world = server.console.getServer().getWorld();
		// Index 1 of the entity list is the guard, after alex.
		Guard guard = server.plugin.getGuardHandler().getGuard(world.getEntities().get(1));
		StringBuilder active = new StringBuilder();
		for (Guard.GuardTime time : Guard.GuardTime.values()) {
			guard.setTime(time);
			active.append(time);
			for (long tick : new long[] { 0, 6000, 11999, 12000, 12001, 23999 }) {
				world.setTime(tick);
				active.append(guard.isActive() ? " +" : " -");
			}
		}
		// Sampled at 0, 6000, 11999, 12000, 12001 and 23999: ALL is active at every sample, DAY
		// only from 6000 to 11999, NIGHT only from 12001 on, so ticks 0 and 12000 belong to
		// neither.
		assertEquals("ALL + + + + + +DAY - + + - - -NIGHT - - - - + +", active.toString());
	}

	@Test
	void theSpawnSearchFindsTheLowestTwoHighGapUpToTheSkyLimit() throws Exception {
		ServerRun server = ServerRun.withGuard(folder);
		World world = server.console.getServer().getWorld();
		CityGuardPlayerListener listener = server.plugin.getPlayerListener();
		assertEquals(64, listener.getHigherLocation(new Location(world, 0, 63, 0)).getBlockY());
		world.placeBlock(0, 65, 0);
		// With 65 filled, 64 has no free block above it, so the search moves on to 66, where 66
		// and 67 are free.
		assertEquals(66, listener.getHigherLocation(new Location(world, 0, 63, 0)).getBlockY());
		for (int y = 66; y < 127; y++) world.placeBlock(0, y, 0);
		// Filling 66 to 126 leaves no two-high gap below the limit, so the search gives null and
		// create reports it.
		assertNull(listener.getHigherLocation(new Location(world, 0, 63, 0)));
		assertTrue(server.run("look alex 0 63 0", "chat alex /guard create zombie").contains("No emtpy blocks above."));
	}
}
