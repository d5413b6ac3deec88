// Stand-in for the Bukkit API (see README), not the real library: only what CityGuard calls.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	boolean hasPermission(String node);
}
