/*
 * Keeps guards in step with chunk loading. When a chunk loads, the GuardHandler reloads the guards
 * in it. When a chunk unloads, it deletes the guards there.
 */
package com.jalvero.cityguard;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;

public class CityGuardWorldListener implements Listener {
    private final CityGuard plugin;

    public CityGuardWorldListener(CityGuard instance) {
        plugin = instance;
    }
    
    @EventHandler(priority=EventPriority.NORMAL)
    public void onChunkLoad(ChunkLoadEvent event) {
    	plugin.getGuardHandler().reloadGuardsInChunk(event.getChunk());
    }
    
    @EventHandler(priority=EventPriority.NORMAL)
    public void onChunkUnload(ChunkUnloadEvent event) {
    	plugin.getGuardHandler().deleteGuardsInChunk(event.getChunk());
    }
}
