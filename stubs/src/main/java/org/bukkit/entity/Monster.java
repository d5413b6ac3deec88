// Stand-in for the Bukkit API (see README), not the real library: only what CityGuard calls.
package org.bukkit.entity;

/** A hostile creature. */
public class Monster extends Creature {
	public Monster(EntityType type) {
		super(type);
	}
}
