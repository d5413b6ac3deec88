/*
 * Routes entity events to the plugin's GuardHandler so guard creatures are protected, cleaned up
 * and kept on their targets. Fire is always cancelled for guards, and damage is cancelled only for
 * invincible ones. An exploding guard is reloaded if invincible and deleted otherwise. Any death
 * removes the entity as a guard and as a target. Guards keep only targets chosen through being
 * attacked or for custom reasons.
 */
package com.jalvero.cityguard;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityTargetEvent;

public class CityGuardEntityListener implements Listener {
    private final CityGuard plugin;

    public CityGuardEntityListener(CityGuard instance) {
        plugin = instance;
    }
    
    @EventHandler(priority=EventPriority.NORMAL)
    public void onEntityDamage(EntityDamageEvent event){
    	// Every entity-versus-entity hit goes to checkDamageEvent first, whether or not a guard is
    	// involved, before invincibility may cancel it.
    	if(event instanceof EntityDamageByEntityEvent){
    		plugin.getGuardHandler().checkDamageEvent((EntityDamageByEntityEvent) event);
    		}
    	if(plugin.getGuardHandler().isGuard(event.getEntity())) {
    		if(plugin.getGuardHandler().getGuard(event.getEntity()).isInvincible()){
    			event.setCancelled(true);
    			}
    		}	
    	}
        
    
    @EventHandler(priority=EventPriority.NORMAL)
    public void onEntityCombust(EntityCombustEvent event){
    	if(plugin.getGuardHandler().isGuard(event.getEntity())) {
    		event.setCancelled(true);
    		}
    }
    
    @EventHandler(priority=EventPriority.NORMAL)
    public void onEntityExplode(EntityExplodeEvent event){
    	if(plugin.getGuardHandler().isGuard(event.getEntity())) {
    		Guard guard = plugin.getGuardHandler().getGuard(event.getEntity());
    		if(guard.isInvincible()){
    			guard.reloadCreature();
    			}
    		else{
    			plugin.getGuardHandler().deleteGuard(guard);
    			}
    		}
    }
    
    @EventHandler(priority=EventPriority.NORMAL)
    public void onEntityDeath(EntityDeathEvent event){
    	if(plugin.getGuardHandler().isGuard(event.getEntity())){
    		plugin.getGuardHandler().deleteGuard(plugin.getGuardHandler().getGuard(event.getEntity()));
    		}
    	// Runs for every death, guard or not.
    	plugin.getGuardHandler().deleteTarget(event.getEntity());
    }
    
    @EventHandler(priority=EventPriority.NORMAL)
    public void onEntityTarget(EntityTargetEvent event){
    	if(plugin.getGuardHandler().isGuard(event.getEntity())){
    		// Only TARGET_ATTACKED_ENTITY adds the new target to the guard's list; CUSTOM passes
    		// unchanged; any other reason is cancelled.
    		switch(event.getReason()){
    		case TARGET_ATTACKED_ENTITY:
    			plugin.getGuardHandler().getGuard(event.getEntity()).addTarget((LivingEntity) event.getTarget());
    			break;
    		case CUSTOM:
    			break;
    		default:
    			event.setCancelled(true);
    			break;
    		}
    	}
    }
}
