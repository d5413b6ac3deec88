// Stand-in for the Bukkit API (see README), not the real library: only what CityGuard calls.
package org.bukkit.event.world;

import org.bukkit.Chunk;
import org.bukkit.event.Event;

public class ChunkEvent extends Event {
	private final Chunk chunk;

	public ChunkEvent(Chunk chunk) {
		this.chunk = chunk;
	}

	public Chunk getChunk() {
		return chunk;
	}
}
