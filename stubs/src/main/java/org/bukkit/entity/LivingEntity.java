// Stand-in for the Bukkit API (see README), not the real library: only what CityGuard calls.
package org.bukkit.entity;

public class LivingEntity extends Entity {
	private int health = 20;

	public LivingEntity(EntityType type) {
		super(type);
	}

	public int getHealth() {
		return health;
	}

	public void setHealth(int health) {
		this.health = health;
	}
}
