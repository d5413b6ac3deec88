// Stand-in for the Bukkit API (see README), not the real library: only what CityGuard calls.
package org.bukkit.event.world;

import org.bukkit.Chunk;

public class ChunkLoadEvent extends ChunkEvent {
	public ChunkLoadEvent(Chunk chunk) {
		super(chunk);
	}
}
