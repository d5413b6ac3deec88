// Stand-in for the Bukkit API (see README), not the real library: only what CityGuard calls.
package org.bukkit.entity;

public class Creature extends LivingEntity {
	private LivingEntity target;

	public Creature(EntityType type) {
		super(type);
	}

	public LivingEntity getTarget() {
		return target;
	}

	public void setTarget(LivingEntity target) {
		this.target = target;
	}
}
