// Stand-in for the Bukkit API (see README), not the real library: only what CityGuard calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public boolean isEmpty() {
		return !world.isSolid(x, y, z);
	}
}
