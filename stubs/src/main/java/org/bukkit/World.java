// Stand-in for the Bukkit API (see README), not the real library: only what CityGuard calls.
// One flat world: solid below y = 64 and wherever a block was placed.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;

public class World {
	private final UUID uid;
	private final Set<String> placedBlocks = new HashSet<String>();
	private final List<Entity> entities = new ArrayList<Entity>();
	private int nextEntityId = 1;
	private long time;

	public World(String name) {
		// Derived from the name, so saved locations find the same world after a restart.
		uid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
	}

	public UUID getUID() {
		return uid;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public boolean isSolid(int x, int y, int z) {
		return y < 64 || placedBlocks.contains(x + "," + y + "," + z);
	}

	public void placeBlock(int x, int y, int z) {
		placedBlocks.add(x + "," + y + "," + z);
	}

	public LivingEntity spawnCreature(Location location, EntityType type) {
		return addEntity(type.isMonster() ? new Monster(type) : type.isCreature() ? new Creature(type) : new LivingEntity(type), location);
	}

	public <T extends Entity> T addEntity(T entity, Location location) {
		entity.place(this, nextEntityId++, location);
		entities.add(entity);
		return entity;
	}

	public List<Entity> getEntities() {
		return entities;
	}
}
