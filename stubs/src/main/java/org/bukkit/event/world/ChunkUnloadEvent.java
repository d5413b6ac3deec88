// Stand-in for the Bukkit API (see README), not the real library: only what CityGuard calls.
package org.bukkit.event.world;

import org.bukkit.Chunk;

public class ChunkUnloadEvent extends ChunkEvent {
	public ChunkUnloadEvent(Chunk chunk) {
		super(chunk);
	}
}
