/*
 * Ties one spawned creature to a fixed post and decides whom it attacks. The guard keeps two
 * lists: the players inside a box around its creature, and an ordered list of targets. Whenever a
 * target is added or removed and the list is not empty, the creature is pointed at the first
 * entry. checkHostileMobs queues hostile mobs near watched players, while the handler adds
 * attackers. isActive maps the world clock to the guard's duty time, and the chunk getters let the
 * handler respawn or despawn the creature as its chunk loads or unloads.
 */
package com.jalvero.cityguard;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;

public class Guard {
	private Server server;
	private CityGuard plugin;
	private Creature creature;
	private Location location;
	private EntityType entityType;
	/**
	 * Half-sizes of the box around the creature that decides which players are watched; horizontal
	 * is used for both x and z.
	 */
	private int horizontal, vertical;
	/**
	 * Half-sizes of the box around each watched player that is scanned for hostile mobs; the
	 * constructor always overwrites these defaults.
	 */
	private double x=10, y=10, z=10;
	private int damageMultiplier;
	private boolean invincible;
	private GuardTime time;
	private String name, owner;
	private boolean remove;
	/**
	 * Replaced as a whole by updateWatchedPlayers rather than edited, so a reference obtained
	 * earlier from getWatchedPlayers can go stale.
	 */
	private ArrayList<Player> watchedPlayers = new ArrayList<Player>();
	/**
	 * Order matters: index 0 is the target handed to the creature, and later entries wait their
	 * turn.
	 */
	private ArrayList<LivingEntity> targetList = new ArrayList<LivingEntity>();
		
	public Guard(CityGuard instance, EntityType entityType, Location location, int horizontal, int vertical, int damageMultiplier, boolean invincible, GuardTime time, String name, String owner, double x, double y, double z) {
		this.plugin = instance;
		this.entityType = entityType;
		this.location = location;
		this.horizontal = horizontal;
		this.vertical = vertical;
		this.damageMultiplier = damageMultiplier;
		this.invincible = invincible;
		this.time = time;
		this.name = name;
		this.owner = owner;
		this.x=x;
		this.y=y;
		this.z=z;
		// Spawns a new creature straight away; this works because targetList is already built by
		// its field initializer when updateTarget reads it.
		loadCreature();
		watchedPlayers.clear();
		targetList.clear();
	}
	
	public ArrayList<Player> getWatchedPlayers() {
		return watchedPlayers;
	}

	public boolean hasTarget(){
		return !targetList.isEmpty();
		
	}
	
	public void checkHostileMobs(){
		for(Player player : watchedPlayers){
			if(watchedPlayers.contains(player)){
				// The box of x, y, z is centred on each watched player, not on the guard. Guards,
				// players and passive creatures are skipped, so only hostile mobs become targets here.
				for(Entity ent : player.getNearbyEntities(x, y, z)){
					if(ent instanceof Monster){
						if(!(plugin.getGuardHandler().isGuard(ent))){
							if(!(ent instanceof Player)){
								addTarget((LivingEntity) ent);
							}							
						}
					}
				}
			}
		}
	}
	
	public void updateWatchedPlayers(boolean checkRegionEnter){
		ArrayList<Player> newPlayers= new ArrayList<Player>();
		// The creature's current position is the box centre, so a guard that has moved watches
		// around where it stands.
		for(Entity ent : creature.getNearbyEntities(horizontal, vertical, horizontal)){
			if(ent instanceof Player){
				newPlayers.add((Player)ent);
			}
		}
		// The new set is compared with the old one before the old one is replaced. For example,
		// old {A, B} and new {B, C} send the watched message to C, the release message to A and
		// nothing to B.
		if(checkRegionEnter){
			for(Player player : newPlayers){
				if(!watchedPlayers.contains(player)){
					if(plugin.config().isSendMessage()){
						player.sendMessage(this.plugin.getPluginName() + "You are watched by " + getName(true) + " now!");
					}				
				}
			}
			for(Player player : watchedPlayers){
				if(!newPlayers.contains(player)){
					if(plugin.config().isSendMessage()){
						player.sendMessage(this.plugin.getPluginName() + "The guard " + getName(true) + " will not harm you anymore.");
					}				
				}
			}
		}
		watchedPlayers=newPlayers;
	}
	
	public boolean isActive() {
		long actualTime = location.getWorld().getTime();
		switch (time) {
			case ALL:
				return true;
			case DAY:
				// DAY covers ticks 1 to 11999 and NIGHT covers 12001 to 23999, so at exactly tick
				// 0 or 12000 a guard limited to either time is inactive.
				if (actualTime > 0L && actualTime < 12000L) return true;
				return false;
			case NIGHT:
				return (actualTime > 12000L & actualTime < 24000L);
		}
		return false;
	}
	
	public void teleportBack(){
		creature.teleport(location);
	}
	
	public void loadCreature(){
		plugin.printDebug("Loading the creatue from the guard " + name);
		// Each call spawns a fresh entity and the result is cast to Creature; updateTarget then
		// gives the new entity the head of the kept target list.
		creature=(Creature)location.getWorld().spawnCreature(location, entityType);	
		updateTarget();
	}
	
	public void removeCreature(){
		plugin.printDebug("Deleting the creatue from the guard " +  name);	
		// The flag is set even when no creature exists, and loadCreature does not clear it.
		remove=true;
		if(creature!=null){
			creature.remove();
		}
	}
	
	public void reloadCreature(){
		plugin.printDebug("Reloading the creatue from the guard " + name);
		removeCreature();
		loadCreature();
	}
	
	public LivingEntity getTarget(){
		if(!targetList.isEmpty()){
			return targetList.get(0);
		}
		return null;
	}
	public void updateTarget(){
		if(!targetList.isEmpty()){
			creature.setTarget(targetList.get(0));
		}
	}
	public void addTarget(LivingEntity target){
		// Duplicates and other guards are refused, so guards never add each other as targets
		// through this path.
		if(!targetList.contains(target) && !plugin.getGuardHandler().isGuard(target)){
			plugin.printDebug("Adding the target " + target.toString() + " to the guard " +  name);			
			if(plugin.config().isDebug()){
				System.out.print("Targets: " + targetList.size());
			}
			targetList.add(target);
			updateTarget();
			if(plugin.config().isDebug()){
				System.out.print(" / " + targetList.size());
			}
		}
	}
	public void deleteTarget(LivingEntity ent){
		if(targetList.contains(ent)){
			plugin.printDebug("Deleting a target from the guard " +  name);
			
			if(plugin.config().isDebug()){
				System.out.print("Targets: " + targetList.size());
			}
			
			// Removing the head moves the next entry up. For example, [zombie, skeleton] minus
			// zombie makes the creature target the skeleton.
			targetList.remove(ent);
			updateTarget();
			
			if(plugin.config().isDebug()){
				System.out.print(" / " + targetList.size());
			}
		}
	}
	public boolean isTarget(LivingEntity ent){
		return targetList.contains(ent);	
	}
	public String getName(boolean colour){
		if(colour){
			// AQUA after the name means the chat text that follows it returns to aqua.
			return ChatColor.YELLOW + name + ChatColor.AQUA;
		}
		else{
			return name;
		}
		
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getChunkX(){
		// Shifting right by 4 floors the division by 16. Block 17 gives chunk 1, and block -1
		// gives chunk -1, where plain division would give 0.
		return location.getBlockX() >> 4;
	}
	
	public int getChunkZ(){
		return location.getBlockZ() >> 4;
	}
	
	public EntityType getEntityType() {
		return entityType;
	}
	
	public Creature getCreature(){
		return creature;
	}
	
	public Location getLocation() {
		return location;
	}
	
	public void setLocation(Location location) {
		this.location = location;
	}
	
	public int getHorizontal() {
		return horizontal;
	}
	
	public void setHorizontal(int horizontal) {
		this.horizontal = horizontal;
	}
	
	public int getVertical() {
		return vertical;
	}
	
	public void setVertical(int vertical) {
		this.vertical = vertical;
	}
	
	public int getDamageMultiplier() {
		return damageMultiplier;
	}
	
	public void setDamageMultiplier(int damageMultiplier) {
		this.damageMultiplier = damageMultiplier;
	}
	
	public boolean isInvincible() {
		return invincible;
	}
	
	public void setInvincible(boolean invincible) {
		this.invincible = invincible;
	}
	
	public GuardTime getTime() {
		return time;
	}
	
	public void setTime(GuardTime time) {
		this.time = time;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public boolean isRemove() {
		return remove;
	}

	public void setRemove(boolean remove) {
		this.remove = remove;
	}

	public enum GuardTime {
		
		ALL(0),
		DAY(1),
		NIGHT(2);
		
		/**
		 * Saving writes the constant's name rather than this id, so renaming a constant stops
		 * saved guards from loading.
		 */
		private int id;
		
		private GuardTime(int id) {
			this.id = id;
		}
		
		int getId() {
			return id;
		}

	}	
}
