/*
 * Each run snaps idle guards back to their posts, and at most once per configured interval in
 * seconds also rescans hostile mobs and watched players.
 */
package com.jalvero.cityguard;

public class RepeatingTask implements Runnable {
	private final CityGuard plugin;
	private final GuardHandler guardHandler;
	private long lastUpdateCheck;
	
	public RepeatingTask(CityGuard instance, GuardHandler guardHandler) {
		this.plugin = instance;
		this.guardHandler = guardHandler;
	}
	@Override
	public void run() {
		this.guardHandler.updateGuards();		
	    // lastUpdateCheck starts at 0, so the first run does the full check. An interval of 5
	    // means 5000 ms between rescans.
	    if (System.currentTimeMillis() > lastUpdateCheck + (this.plugin.config().getUpdateInterval() * 1000)) {
	    	this.guardHandler.checkHostileMobs();	
			this.guardHandler.checkRegionEnter();
			lastUpdateCheck = System.currentTimeMillis();
		}
	}
}
