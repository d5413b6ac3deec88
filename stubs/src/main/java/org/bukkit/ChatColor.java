// Stand-in for the Bukkit API (see README), not the real library: only what CityGuard calls.
package org.bukkit;

public enum ChatColor {
	AQUA('b'), RED('c'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
