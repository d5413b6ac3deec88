package com.jalvero.cityguard;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main plugin class. It creates the config, file manager and guard handler, registers the three
 * listeners and runs the repeating guard task.
 */
public class CityGuard extends JavaPlugin {
	
    private final CityGuardPlayerListener playerListener = new CityGuardPlayerListener(this);
    private final CityGuardEntityListener entityListener = new CityGuardEntityListener(this);
    private final CityGuardWorldListener worldListener = new CityGuardWorldListener(this);
    private PluginDescriptionFile pdf;
    private PluginManager pluginManager;
    private Logger log;
    private Configuration config;
    private FileManager fileManager;
    private GuardHandler guardHandler;
    public String name;

    /**
     * This method is called to disable the plugin
     */
    @Override
    public void onDisable() {
    	// Cancels the repeating task first, so it stops running while guards are saved and then
    	// removed.
    	getServer().getScheduler().cancelTasks(this);
    	config.saveConfig();
    	// Guards are saved while they still exist, before killAllGuards removes them from the
    	// world.
    	guardHandler.saveGuards();
    	guardHandler.killAllGuards(true);
    	
    	printMessage("is disabled.");
    }
    
    /**
     * This method is called to enable the plugin
     */
    @Override
    public void onEnable() {
        // Handler and config are built before the listeners are registered, because every listener
        // calls getGuardHandler() or config().
        pdf = this.getDescription();
        log = this.getServer().getLogger();
        fileManager = new FileManager(this);
        guardHandler = new GuardHandler(this);
        config = new Configuration(this);
        // Console prefix built from the plugin name. For a plugin named CityGuard it gives
        // "[CityGuard] ". Messages printed before this line would start with "null".
        name = "[" + pdf.getName() + "] ";
        
        pluginManager = getServer().getPluginManager();
        pluginManager.registerEvents(playerListener, this);
        pluginManager.registerEvents(entityListener,this);
        pluginManager.registerEvents(worldListener,this);
        
        // Files load first, then the config, then the guards. The version check runs only after
        // the config is loaded.
        fileManager.loadAllFiles();
        config.loadConfig();
        guardHandler.loadGuards();
        config.checkVersion();
        
        // Starts after 100 ticks (5 seconds at 20 ticks per second), then runs every tick.
        getServer().getScheduler().scheduleSyncRepeatingTask(this, new RepeatingTask(this, guardHandler), 100L, 1L);
        
        printMessage("version " + pdf.getVersion() + " by Alex Example" + " is enabled.");
    }
    
    /**
     * Passes commands to the playerListener
     * @param sender the one who executed the command
     * @param command the command
     * @param label the corresponding label for the command
     * @param args the entered arguments
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    	return playerListener.onCommand(sender, command, label, args);
    }
    
    /**
     * Print a message from the plugin to the console 
     * @param message the message which will be printed
     */
    public void printMessage(String message) {
    	log.info(name + message);
    }
    
    /**
     * Print a warning from the plugin to the console 
     * @param warning the message which will be printed
     */
    public void printWarning(String warning) {
    	log.warning(name + warning);
    }
    
    /**
     *  Prints a debug message, if debug mode is enabled
     *  @param debugMessage the message which will be shown
     */
    public void printDebug(String debugMessage){
    	// Needs config, so it only works after onEnable has created it.
    	if (config.isDebug()) log.info(name + "[Debug] " + debugMessage);
    }
    
    /**
     * Gets the name of the plugin 
     * @return the plugin name 
     */
    public String getPluginName() {
    	// Adds the aqua color code for chat. The console prefix stays plain.
    	return ChatColor.AQUA + name;
    }
    
    /**
     * Gets the plugin description file of the plugin
     * @return the plugin description file
     */
    public PluginDescriptionFile getPdf() {
    	return pdf;
    }
    
    /**
     * Gets the server logger
     * @return the logger instance
     */
    public Logger getLog() {
		return log;
	}
    
    /**
     * Gets the file manager instance of the plugin
     * @return the file manager
     */
    public FileManager getFileManager() {
		return fileManager;
	}
    
    /**
     * Gets the config of the plugin
     * @return config the configuration instance
     */
	public Configuration config() {
		return config;
	}
	
	/**
	 * Gets the player listener instance of the plugin.
	 * @return playerListener is the player listener
	 */
	public CityGuardPlayerListener getPlayerListener() {
		return playerListener;
	}

	/**
	 * Gets an instance of the entity listener
	 * @return entityListener is the entity listener instance
	 */
	public CityGuardEntityListener getEntityListener() {
		return entityListener;
	}

	/**
	 * Gets the guard handler instance
	 * @return guardHandler is the guard handler instance 
	 */
	public GuardHandler getGuardHandler() {
		return guardHandler;
	}
}
