/*
 * Owns every guard and routes damage events, timer ticks and chunk changes to them. Guards are
 * created either from the configured defaults or read back from a colon-separated file whose field
 * order saveGuards writes and loadGuards expects; building a guard spawns its creature. Damage
 * events turn attackers into targets, and the periodic task freezes idle guards and rescans mobs
 * and players. Chunk loads and unloads respawn or despawn creatures while keeping the guard
 * records. isGuard and getGuard identify a guard by comparing each guard's creature with the given
 * entity.
 */
package com.jalvero.cityguard;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class GuardHandler {
	private final CityGuard plugin;
	private ArrayList<Guard> guardsList = new ArrayList<Guard>();
	
	public GuardHandler(CityGuard instance) {
		this.plugin = instance;
	}
	
	/**
	 * The guard's name starts as its entity type name, and its mob-scan box is 10 in each
	 * direction.
	 */
	public void createGuard(EntityType entityType, Location location, String owner) {
		guardsList.add(new Guard(plugin, entityType, location, 
				this.plugin.config().getDefaultBoxHorizontal(), this.plugin.config().getDefaultBoxVertical(), this.plugin.config().getDefaultDamageMultiplier(), 
				this.plugin.config().isDefaultInvincible(), this.plugin.config().getDefaultTime(), entityType.getName(), owner, 10,10,10));
	}
	
	public boolean isValidEntityType(EntityType entityType) {
		// Only these four types are refused; every other type passes, including ones that are not
		// living.
		if (entityType == EntityType.ENDER_DRAGON || entityType == EntityType.GHAST || entityType == EntityType.MAGMA_CUBE || entityType == EntityType.SLIME) return false;
		return true;
	}
	
	/**
	 * The three checks run independently. A player hitting a guard goes through attackPlayer. A
	 * zombie hitting a player is added to every guard whose box holds it. Guard-on-guard hits
	 * reach addTarget, which rejects them.
	 */
	public void checkDamageEvent(EntityDamageByEntityEvent event){
		if (!(event.getDamager() instanceof LivingEntity)) return;
		if(isGuard(event.getEntity())){
			attackEntity((LivingEntity)event.getDamager());		
		}
		if (event.getEntity() instanceof Player) {
			if (!isGuard(event.getDamager())) {
				attackEntity((LivingEntity)event.getDamager());	
			}
		}
		if(isGuard(event.getDamager())){
			// For example, a hit of 4 from a guard with multiplier 3 becomes 12, and a multiplier
			// of 0 cancels the damage. getGuard is non-null here because isGuard just matched.
			event.setDamage(event.getDamage() * getGuard((event.getDamager())).getDamageMultiplier());
		}
	}
	public void updateGuards(){
		for (Guard guard : guardsList) {
			freezeGuard(guard);
		}		
	}
	public void freezeGuard(Guard guard){
		//If there is no target, freeze them
		if (!guard.hasTarget()) {
			// Any drift at all, however small, triggers a teleport, so a guard with no targets is
			// put back at its post on every task run.
			if (guard.getCreature().getLocation().distance(guard.getLocation()) > 0)
				guard.teleportBack();
		}
	}

	public void checkHostileMobs(){
		for (Guard guard : guardsList) {
			guard.checkHostileMobs();
		}
	}
	
	public void checkRegionEnter(){
		for (Guard guard : guardsList) {
			guard.updateWatchedPlayers(true);			
		}
	}
	
	
	private void attackEntity(LivingEntity entity){		
		if (entity instanceof Player) {
			attackPlayer((Player)entity);
		}else{
			for(Guard guard : guardsList) {			
				// Only guards whose watch box around their own creature contains the attacker take
				// it on as a target.
				if(guard.getCreature().getNearbyEntities(guard.getHorizontal(), guard.getVertical(), guard.getHorizontal()).contains(entity)){
					guard.addTarget(entity);		
				}			
			}
		}
	}
	
	private void attackPlayer(Player attacker){
		for(Guard guard : guardsList) {			
			// Refreshed without messages so that the membership test below uses the players
			// present right now.
			guard.updateWatchedPlayers(false);
			for(Player player :guard.getWatchedPlayers()){
				if(attacker == player){
					// A player who is already a target gets no repeated warning.
					if(guard.isTarget(player)){}
					else{
						if(guard.isActive()){
							guard.addTarget(attacker);
							if(this.plugin.config().isSendMessage()){
								player.sendMessage(this.plugin.getPluginName() + ChatColor.RED +"Never mess up with the guard " + guard.getName(true) + ChatColor.RED + "!");
							}													
						}	
						else{
							if(this.plugin.config().isSendMessage()){
								player.sendMessage(this.plugin.getPluginName() + "Luckily the guard " + guard.getName(true) + " is sleeping.");
							}	
						}	
					}						
				}
			}			
		}	
	}
	
	//SAVE - LOAD - RELOAD GUARDS////////////////////////////////////////////////////////////////////
	public void loadGuards() {
		// Fields by index: 0 type, 1 world UUID, 2 to 4 x y z, 5 horizontal, 6 vertical, 7
		// multiplier, 8 invincible, 9 time, 10 name, 11 owner. Because lines are split on ":", no
		// field may contain a colon.
		ArrayList<String[]> lines = this.plugin.getFileManager().getAllLines(plugin.getFileManager().getGuardsFile(), ":");
		this.guardsList.clear();
		for (String[] split : lines) {
			World world = this.plugin.getServer().getWorld(UUID.fromString(split[1]));
			Location loc = new Location(world, Double.parseDouble(split[2]), Double.parseDouble(split[3]), Double.parseDouble(split[4]));		
			Guard guard = new Guard(this.plugin, EntityType.fromName(split[0]), loc, 
					Integer.parseInt(split[5]), Integer.parseInt(split[6]), Integer.parseInt(split[7]), Boolean.parseBoolean(split[8]), this.convertGuardTime(split[9]), 
					split[10], split[11], 10,10,10);
			guard.setName(split[10]);
			this.guardsList.add(guard);
		}
		// A line that fails to parse throws out of the method, so when this is reached both counts
		// are equal.
		this.plugin.printMessage("Succesfully loaded " + this.guardsList.size() + "/" + lines.size() + " guards.");
	}
	
	public void saveGuards() {
		String[] lines = new String[guardsList.size()];
		for (int x=0; x<this.guardsList.size(); x++) {
			Guard guard = this.guardsList.get(x);
			Location loc = guard.getLocation();
			// The world is stored by UUID because loadGuards looks it up with getWorld(UUID).
			String locString = loc.getWorld().getUID().toString() + ":" + loc.getX() + ":" + loc.getY() + ":" + loc.getZ();
			lines[x]=guard.getEntityType().getName() + ":" + locString + ":" + guard.getHorizontal() + ":" + guard.getVertical() + ":" + guard.getDamageMultiplier() + ":" + 
					guard.isInvincible() + ":" + guard.getTime().toString() + ":" + guard.getName(false) + ":" + guard.getOwner();
		}
		this.plugin.getFileManager().setAllLines(plugin.getFileManager().getGuardsFile(), lines);
		this.plugin.printMessage("Successfully saved " + lines.length + "/" + this.guardsList.size() + " guards.");
	}
	
	public void deleteGuard(Guard guard) {
		this.plugin.printDebug("Deleting the guard " + guard.getName(false));
		this.plugin.printDebug(Integer.toString(this.guardsList.size()));
		// The creature is despawned before the record is dropped; after removal the handler can no
		// longer reach it.
		guard.removeCreature();
		this.guardsList.remove(guard);
		this.plugin.printDebug("Deleted");
		this.plugin.printDebug(Integer.toString(this.guardsList.size()));
	}

	public void reloadGuardsInChunk(Chunk chunk) {
		for (Guard guard : this.guardsList) {
			// Matching uses chunk X and Z taken from the block coordinates of the post.
			if (guard.getChunkX() == chunk.getX() && guard.getChunkZ() == chunk.getZ()) {
				this.plugin.printDebug("In a new loaded chunk the guard " + guard.getName(false) + " were found, reloading it.");
				guard.reloadCreature();
			}
		}
	}
	
	public void deleteGuardsInChunk(Chunk chunk) {
		for (Guard guard : this.guardsList) {
			if (guard.getChunkX() == chunk.getX() && guard.getChunkZ() == chunk.getZ()) {
				this.plugin.printDebug("The chunk of the guard " + guard.getName(false) + " unloads, removing the creature.");
				// Only the creature goes; the guard stays listed so that reloadGuardsInChunk can
				// respawn it.
				guard.removeCreature();
			}
		}
	}
	
	public void deleteTarget(LivingEntity ent){
		for(Guard guard : this.guardsList) {
			guard.deleteTarget(ent);
		}	
	}
	
	public void killAllGuards(boolean clearList) {
		for (Guard guard : guardsList) {
			guard.removeCreature();
		}
		// With false the guard definitions survive for saving or a later reload.
		if (clearList) guardsList.clear();
	}
	
	public boolean isGuard(Entity ent){
		if(ent instanceof Creature){
			for (Guard g : guardsList) {
				if (g.getCreature().equals(ent)) {
					return true;
				}
			}	
		}
		return false;
	}
	
	public Guard getGuard(Entity ent){
		for (Guard g : guardsList) {
			// Returns null when no guard matches; unlike isGuard, it does not require a Creature
			// first.
			if (g.getCreature().equals(ent)) {
				return g;
			}
		}
		return null;
	}
	
	private Guard.GuardTime convertGuardTime(String name) {
		// Needs the exact constant name that saveGuards wrote, such as NIGHT; any other text
		// throws IllegalArgumentException.
		return Guard.GuardTime.valueOf(name);
	}
}
