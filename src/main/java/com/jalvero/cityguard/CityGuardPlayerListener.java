package com.jalvero.cityguard;

import java.util.Collections;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;

/**
 * Handles the /guard subcommands. A guard is selected by right-clicking it.
 */
public class CityGuardPlayerListener implements Listener {

	// A plugin pointer
    private static CityGuard plugin;
    
    // The guards chosen by each player
    private HashMap <Player, Guard> chosenGuards = new HashMap <Player, Guard>();
    
    /**
     * The main constructor of this class
     * @param instance the plugin instance
     */
    public CityGuardPlayerListener(CityGuard instance) {
		// The field is static, so all instances share the plugin from the most recent
		// construction.
		plugin = instance;
	}
    
    /**
     * This method works as a command manager. Every command with the label 'guard' will be caught here.
     * @param sender which sent the command
     * @param command the command itself
     * @param label the corresponding string from the command
     * @param split all arguments of the command
     */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] split) throws IndexOutOfBoundsException {
    	// Returning false makes the server show the command's usage text. This happens for "help",
    	// for a missing argument and for other labels.
    	if (label.equalsIgnoreCase("guard") && split.length >= 1) {
    		if (split[0].equalsIgnoreCase("help")) { // display help
    			return false;
    		}
    		else if (split[0].equalsIgnoreCase("adminhelp")) { //display admin help
    			// Console senders always pass checkPermissions.
    			if(checkPermissions(sender, "admin", true)){
    				sender.sendMessage("saveconfig - Save the config to file.");
    	        	sender.sendMessage("reloadconfig - Reload the config from file.");
    	        	sender.sendMessage("debug - Toggle debug mode.");
    			}
	        	return true;
	        }     
        	
	        else if (split[0].equalsIgnoreCase("saveconfig")) { // save the config to file
	        	if(checkPermissions(sender, "admin.accessconfig", true)){
	        		plugin.config().saveConfig();
		        	sender.sendMessage("[ " + plugin.getName() + " ] " + "Config saved to file.");
	        	}
	        	return true;
	        }
	        
	        else if (split[0].equalsIgnoreCase("reloadconfig")) { // reload the config from file
	        	if(checkPermissions(sender, "admin.accessconfig", true)){
	        		plugin.config().reloadConfig();
		        	sender.sendMessage("[ " + plugin.getName() + " ] " + "Config reloaded from file."); 
	        	}
	        	return true;
	        }
	        
	        else if (split[0].equalsIgnoreCase("debug")) { // enables or disables debug mode
	        	if(checkPermissions(sender, "admin.debug", true)){
	        		plugin.config().setDebug(!plugin.config().isDebug());
	        		if(plugin.config().isDebug()){
	        			sender.sendMessage("[ " + plugin.getName() + " ] " + "Debug mode enabled.");
	        		}
	        		else{
	        			sender.sendMessage("[ " + plugin.getName() + " ] " + "Debug mode disabled.");
	        		}
	        	}
	        	return true;
	        }
	        
	        else if(split[0].equalsIgnoreCase("")) { // invalid command.
	        	sender.sendMessage("[ " + plugin.getName() + " ] " + "Invalid option, use /guard help to see available options");
	        }
	        
	        // The commands below need a player. Console senders fall through to the generic help
	        // hint.
	        if(sender instanceof Player){
	        	Player player = (Player) sender;
	        	if (split[0].equalsIgnoreCase("create")) { // creates a new guard
	        		if(checkPermissions(sender, "user.create", true)){
	        			if (split.length < 2){
	        				player.sendMessage("[ " + plugin.getName() + " ] " + "Missing arguments!");
	        				return false;
	        			}
	        			// With a null set, only air counts as transparent. Index 1 is the block
	        			// looked at, up to 20 blocks away.
	        			Location targetLoc = player.getLastTwoTargetBlocks(null, 20).get( 1 ).getLocation();
	        			// Copies to whole-block coordinates, so the search below changes this copy
	        			// and not the target's location.
	        			Location loc = new Location(targetLoc.getWorld(),targetLoc.getBlockX(),targetLoc.getBlockY(),targetLoc.getBlockZ());
	        			loc = getHigherLocation(loc);
	        			if((loc != null)){
	        				// fromName gives null for unknown names, which is handled below.
	        				EntityType entityType = EntityType.fromName(split[1]);
	        				if (entityType != null) {
	        					if(plugin.getGuardHandler().isValidEntityType(entityType)){
			        				// Ownership is later compared against the display name, so the
			        				// owner must be stored in that form.
			        				plugin.getGuardHandler().createGuard(entityType, loc, player.getDisplayName());
			        				player.sendMessage("[ " + plugin.getName() + " ] " + "Succesfully set up a " + entityType.getName().toLowerCase() + " guard.");
	        					}
	        					else{
		        					sender.sendMessage("[ " + plugin.getName() + " ] " + "This creature is unable to become a guard.");
		        				}
		        			}
	        				else{
	        					sender.sendMessage("[ " + plugin.getName() + " ] " + "This is not a creature!");
	        				}
		        		}
	        			else{
	        				player.sendMessage("[ " + plugin.getName() + " ] " + "No emtpy blocks above.");
	        			}
		        	}
	        		return true;
	        	}
	        	else{
	        		// Every other command acts on the guard this player last right-clicked.
	        		Guard guard = getGuardByPlayer(player);
		        	if(guard != null){
		        		// admin.modifyall is checked silently and skips the owner test. Otherwise
		        		// the owner still needs user.modifyown, and other players are refused.
		        		if(!checkPermissions(sender, "admin.modifyall", false)){
		        			if(player.getDisplayName().equals(guard.getOwner())){
		        				if(!checkPermissions(sender, "user.modifyown", true)){
		        					return true;
		        				}
		        			}
		        			else{
		        				sender.sendMessage("[ " + plugin.getName() + " ] " + "You do not have the permission to modify other guards!");
		        				return true;
		        			}
		        		}
        				if (split[0].equalsIgnoreCase("move")) { // moves a guard to an other place
        					// Here the search writes its Y straight into the target block's
        					// location.
        					Location loc = getHigherLocation(player.getLastTwoTargetBlocks(null, 20).get( 1 ).getLocation());
		        			if((loc != null)){
		        				guard.setLocation(loc);
		        				guard.teleportBack();
		        				player.sendMessage("[ " + plugin.getName() + " ] " + "Guard location changed.");
		        			}
		        			else{
		        				player.sendMessage("[ " + plugin.getName() + " ] " + "No emtpy blocks above.");
		        			}
        					return true;
	        			}
	        			else if (split[0].equalsIgnoreCase("delete")) { // deletes a guard
	        				plugin.getGuardHandler().deleteGuard(guard);
	        				// Every player who had selected this guard loses the selection.
	        				chosenGuards.values().removeAll(Collections.singleton(guard));
	        				player.sendMessage("[ " + plugin.getName() + " ] " + "Guard " + guard.getName(true) + " deleted.");
	        				return true;
	        			}
	        			else if (split.length < 2){
	        				player.sendMessage("[ " + plugin.getName() + " ] " + "Missing arguments!");
	        				return false;
	        			}
	        			else if (split[0].equalsIgnoreCase("sethorizontal")) { // sets the horizontal area size from the guard
		        			int size;
	        				try{
	        					// Non-numeric text and values outside the int range, e.g.
	        					// "99999999999", throw here. Zero and negatives are passed on
	        					// unchecked.
	        					size = Integer.parseInt(split[1]);
	        				}
	        				catch(NumberFormatException e){
	        					player.sendMessage("[ " + plugin.getName() + " ] " + "This is not a correct number!");
	        					return true;
	        				}
	        				guard.setHorizontal(size);
		        			player.sendMessage("[ " + plugin.getName() + " ] " + "Horizontal area size set to " + size + ".");
		        			return true;
	        			}
	        			else if (split[0].equalsIgnoreCase("setvertical")) { // sets the vertical area size from the guard
		        			int size;
	        				try{
	        					size = Integer.parseInt(split[1]);
	        				}
	        				catch(NumberFormatException e){
	        					player.sendMessage("[ " + plugin.getName() + " ] " + "This is not a correct number!");
	        					return true;
	        				}
	        				guard.setVertical(size);
	        				player.sendMessage("[ " + plugin.getName() + " ] " + "Vertical area size set to " + size + ".");
	        				return true;
	        			}
	        			else if (split[0].equalsIgnoreCase("setdamage")){ // sets the damage multiplier of the guard
		        			int damageMultiplier;
	        				try{
	        					damageMultiplier = Integer.parseInt(split[1]);
	        				}
	        				catch(NumberFormatException e){
	        					player.sendMessage("[ " + plugin.getName() + " ] " + "This is not a correct number!");
	        					return true;
	        				}
	        				guard.setDamageMultiplier(damageMultiplier);
	        				player.sendMessage("[ " + plugin.getName() + " ] " + "The damage multiplier set to " + damageMultiplier + ".");
	        				return true;
	        			}
	        			else if(split[0].equalsIgnoreCase("setinvincible")){ // sets the guard invincible (so you can never kill it)
	        				// Matched case-insensitively. Anything else leaves invincibility
	        				// unchanged.
	        				if(split[1].equalsIgnoreCase("true")){
	        					guard.setInvincible(true);
	        					player.sendMessage("[ " + plugin.getName() + " ] " + "Guard is now invincible.");
	        					return true;
	        				}
	        				else if(split[1].equalsIgnoreCase("false")){
	        					guard.setInvincible(false);
	        					player.sendMessage("[ " + plugin.getName() + " ] " + "Guard isn't invincible any more.");
	        					return true;
	        				}
	        				player.sendMessage("[ " + plugin.getName() + " ] " + "You have to use true or false as argument!");
	        				return true;
	        			}
	        			else if(split[0].equalsIgnoreCase("settime")){ // sets the time when the guard is active
	        				if(split[1].equalsIgnoreCase("all")){
	        					guard.setTime(Guard.GuardTime.ALL);
	        					player.sendMessage("[ " + plugin.getName() + " ] " + "This guard is now active on every time.");
	        					return true;
	        				}
	        				else if(split[1].equalsIgnoreCase("day")){
	        					guard.setTime(Guard.GuardTime.DAY);
	        					player.sendMessage("[ " + plugin.getName() + " ] " + "This guard is now active only on day.");
	        					return true;
	        				}
	        				else if(split[1].equalsIgnoreCase("night")){
	        					guard.setTime(Guard.GuardTime.NIGHT);
	        					player.sendMessage("[ " + plugin.getName() + " ] " + "This guard is now active only in the night.");
	        					return true;
	        				}
	        				player.sendMessage("[ " + plugin.getName() + " ] " + "This is not a valid time! Set it 'all', 'day' or 'night'.");
	        				return true;
	        			}
	        			else if (split[0].equalsIgnoreCase("setname")){ // renames the guard
	        				// Only the first word is used, so "city watch" renames the guard to
	        				// "city".
	        				guard.setName(split[1]);
	        				player.sendMessage("[ " + plugin.getName() + " ] " + "Guard renamed to " + guard.getName(true) + ChatColor.AQUA + ".");
	        				return true;
	        			}
		        	}
		        	else{
		        		player.sendMessage("[ " + plugin.getName() + " ] " + "You have to choose a guard first!");
		        		return true;
		        	}
	        	}
	        }
	        // Reached by unknown subcommands and by console senders using player-only commands.
	        sender.sendMessage("[ " + plugin.getName() + " ] " + "To show help use /guard help.");
	        return true;
    	}
    	return false;
    }
    
	// When the player right-clicks a guard, it will be selected as the current chosen guard for this player.
	@EventHandler(priority=EventPriority.NORMAL)
	public void onPlayerInteractEntity(PlayerInteractEntityEvent event){
		if(plugin.getGuardHandler().isGuard(event.getRightClicked())){
			Guard guard = plugin.getGuardHandler().getGuard(event.getRightClicked());
			// Keyed by Player. A new right-click replaces that player's previous selection.
			chosenGuards.put(event.getPlayer(),guard);
			event.getPlayer().sendMessage("[ " + plugin.getName() + " ] " + "You selected the guard " + guard.getName(true) + ChatColor.AQUA + ".");
			if(plugin.config().isDebug()){
				if(guard.hasTarget()){
					event.getPlayer().sendMessage("[ " + plugin.getName() + " ] " + "[Debug] The guard " + guard.getName(true) + ChatColor.AQUA + " has the target " + guard.getTarget().toString() + ChatColor.AQUA + ".");
				}
				else{
					event.getPlayer().sendMessage("[ " + plugin.getName() + " ] " + "[Debug] The guard " + guard.getName(true) + ChatColor.AQUA + " has no target.");
				}
			}
		}
	}
	
	/**
	 * This method checks whether the sender has the correct permission or not.
	 * @param sender can be a player or the console
	 * @param permission the permission without the "cityguard." prefix
	 * @param sendMessage true when the message should be sent
	 * @return false if the sender has not the permission, otherwise true
	 */
	public boolean checkPermissions(CommandSender sender, String permission, boolean sendMessage) {
		// Only players are checked. The console always passes.
		if (!(sender instanceof Player)) return true;
    	if(plugin.config().isPermissions()){
			if(sender.hasPermission("cityguard." + permission)){
				return true;
			}
			else{
				if(sendMessage) sender.sendMessage("[ " + plugin.getName() + " ] " + "You do not have the permission to do this.");
			}
		}
    	else{
    		// With permissions off in the config, every player passes.
    		return true;
    	}
		return false;
	}
	
	/**
	 * This function gets the chosen guard of the player
	 * @param player who selected a guard
	 * @return the guard from the player or null if no guard was chosen
	 */
	public Guard getGuardByPlayer(Player player){
		// null when this player has selected nothing.
		return chosenGuards.get(player);
	}
    
	/**
	 * This function searches the lowest free position, starting at the given location, for the guard to spawn.
	 * @param location the initial position when the player wants to create the guard
	 * @return the location where the guard should spawn, or null if no free block was found
	 */
    public Location getHigherLocation(Location location){
		// Finds the first Y where the block and the one above it are both empty, leaving room for
		// a two-high creature. Starting at y=64 it tries 64 to 126. It changes the Y of the given
		// location and returns that same object, or null.
		int yPos = location.getBlockY();
		while(yPos < 127){
			location.setY(yPos);
			if(location.getBlock().isEmpty()){
				if(location.getWorld().getBlockAt(location.getBlockX(),location.getBlockY()+1, location.getBlockZ()).isEmpty()){
					return location;
				}
			}
			yPos++;
		}
		return null;
	}
}
