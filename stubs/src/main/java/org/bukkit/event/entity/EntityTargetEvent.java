// Stand-in for the Bukkit API (see README), not the real library: only what CityGuard calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityTargetEvent extends EntityEvent {
	private final Entity target;
	private final TargetReason reason;

	public EntityTargetEvent(Entity entity, Entity target, TargetReason reason) {
		super(entity);
		this.target = target;
		this.reason = reason;
	}

	public Entity getTarget() {
		return target;
	}

	public TargetReason getReason() {
		return reason;
	}

	public enum TargetReason {
		TARGET_ATTACKED_ENTITY, CLOSEST_PLAYER, TARGET_DIED, FORGOT_TARGET, CUSTOM
	}
}
