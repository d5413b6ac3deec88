// Stand-in for the Bukkit API (see README), not the real library: only what CityGuard calls.
package org.bukkit.entity;

public enum EntityType {
	ZOMBIE(true, true), SKELETON(true, true), CREEPER(true, true), IRON_GOLEM(true, false), PIG(true, false), VILLAGER(true, false),
	GHAST(false, false), SLIME(false, false), MAGMA_CUBE(false, false), ENDER_DRAGON(false, false);

	private final boolean creature, monster;

	EntityType(boolean creature, boolean monster) {
		this.creature = creature;
		this.monster = monster;
	}

	/** Host side: whether this type spawns a Monster. */
	public boolean isMonster() {
		return monster;
	}

	/** Host side: whether this type spawns a Creature. */
	public boolean isCreature() {
		return creature;
	}

	/** The constant's words joined, e.g. IRON_GOLEM gives "IronGolem". */
	public String getName() {
		StringBuilder name = new StringBuilder();
		for (String word : name().split("_")) {
			name.append(word.charAt(0)).append(word.substring(1).toLowerCase());
		}
		return name.toString();
	}

	/** The type whose getName matches, ignoring case, or null. */
	public static EntityType fromName(String name) {
		for (EntityType type : values()) {
			if (type.getName().equalsIgnoreCase(name)) return type;
		}
		return null;
	}
}
