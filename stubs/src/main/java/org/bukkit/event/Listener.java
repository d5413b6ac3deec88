// Stand-in for the Bukkit API (see README), not the real library: only what CityGuard calls.
package org.bukkit.event;

public interface Listener {
}
