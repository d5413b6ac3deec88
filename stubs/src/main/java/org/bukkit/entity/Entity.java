// Stand-in for the Bukkit API (see README), not the real library: only what CityGuard calls.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
	private final EntityType type;
	private World world;
	private int id;
	private Location location;

	public Entity(EntityType type) {
		this.type = type;
	}

	/** Host side: puts the entity into a world, at a copy of the location. */
	public void place(World world, int id, Location location) {
		this.world = world;
		this.id = id;
		this.location = location.clone();
	}

	public int getEntityId() {
		return id;
	}

	public Location getLocation() {
		return location.clone();
	}

	public boolean teleport(Location location) {
		this.location = location.clone();
		return true;
	}

	/** The other entities of the same world inside the box of x, y, z around this one. */
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> nearby = new ArrayList<Entity>();
		for (Entity other : world.getEntities()) {
			Location at = other.location;
			if (other != this && Math.abs(at.getX() - location.getX()) <= x && Math.abs(at.getY() - location.getY()) <= y
					&& Math.abs(at.getZ() - location.getZ()) <= z) {
				nearby.add(other);
			}
		}
		return nearby;
	}

	public void remove() {
		world.getEntities().remove(this);
	}

	@Override
	public String toString() {
		return type.getName() + "#" + id;
	}
}
