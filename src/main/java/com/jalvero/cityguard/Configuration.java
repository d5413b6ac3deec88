/*
 * Holds the plugin's settings in memory and moves them to and from the config file through the
 * FileManager. loadConfig splits each non-empty line at ":" and sets the field whose key matches,
 * ignoring case. saveConfig writes all ten fields back in a fixed order, stamping the running
 * version first. checkVersion compares that stamp with the running version, so it belongs after
 * loadConfig. Keys absent from the file and unknown keys leave fields at their defaults.
 */
package com.jalvero.cityguard;

/**
 * The settings of the plugin, kept as "key:value" lines in the config file. Missing keys keep
 * their defaults.
 */
public class Configuration {
	private final CityGuard plugin;
	private String version;
	private boolean debug = false;
	private boolean permissions = true;
	private boolean sendMessage = true;
	private int updateInterval = 5;
	private int defaultBoxHorizontal = 10;
	private int defaultBoxVertical = 10;
	private int defaultDamageMultiplier = 1;
	private boolean defaultInvincible = false;
	private Guard.GuardTime defaultTime = Guard.GuardTime.ALL;
	
	public Configuration(CityGuard instance) {
		this.plugin = instance;
	}
	
	public void loadConfig() {
		for (String[] split : plugin.getFileManager().getAllLines(plugin.getFileManager().getConfigFile(), ":")) {
			// A line such as "debug:" splits to one field, since String.split drops trailing empty
			// strings, so it is skipped like a line with no colon; in "a:b:c" only "b" is read as
			// the value.
			if (split.length < 2) continue;
			String key = split[0].trim();
			String value = split[1].trim();
			try {
				// Boolean.parseBoolean never throws: anything but "true" in any case, such as
				// "yes", gives false without a warning.
				if (key.equalsIgnoreCase("version")) version = value;
				else if (key.equalsIgnoreCase("debug")) debug = Boolean.parseBoolean(value);
				else if (key.equalsIgnoreCase("permissions")) permissions = Boolean.parseBoolean(value);
				else if (key.equalsIgnoreCase("sendMessage")) sendMessage = Boolean.parseBoolean(value);
				else if (key.equalsIgnoreCase("updateInterval")) updateInterval = Integer.parseInt(value);
				else if (key.equalsIgnoreCase("defaultBoxHorizontal")) defaultBoxHorizontal = Integer.parseInt(value);
				else if (key.equalsIgnoreCase("defaultBoxVertical")) defaultBoxVertical = Integer.parseInt(value);
				else if (key.equalsIgnoreCase("defaultDamageMultiplier")) defaultDamageMultiplier = Integer.parseInt(value);
				else if (key.equalsIgnoreCase("defaultInvincible")) defaultInvincible = Boolean.parseBoolean(value);
				else if (key.equalsIgnoreCase("defaultTime")) defaultTime = Guard.GuardTime.valueOf(value.toUpperCase());
			}
			catch(IllegalArgumentException e) {
				// NumberFormatException from parseInt is an IllegalArgumentException, and so is
				// the error from GuardTime.valueOf for an unknown name, so "updateInterval:five"
				// or "defaultTime:dusk" ends here and the field keeps its previous value.
				plugin.printWarning("The config value " + key + ":" + value + " is not valid, it stays unchanged.");
			}
		}
	}
	
	public void saveConfig() {
		// Stamping the running version before writing makes the next checkVersion find a match.
		version = plugin.getPdf().getVersion();
		// The whole file is replaced, so unknown keys and anything else added by hand are lost.
		plugin.getFileManager().setAllLines(plugin.getFileManager().getConfigFile(), new String[] {
				"version:" + version, "debug:" + debug, "permissions:" + permissions, "sendMessage:" + sendMessage,
				"updateInterval:" + updateInterval, "defaultBoxHorizontal:" + defaultBoxHorizontal,
				"defaultBoxVertical:" + defaultBoxVertical, "defaultDamageMultiplier:" + defaultDamageMultiplier,
				"defaultInvincible:" + defaultInvincible, "defaultTime:" + defaultTime});
	}
	
	public void reloadConfig() {
		// Only re-reads: a key deleted from the file keeps its current value instead of going back
		// to its default.
		loadConfig();
	}
	
	/**
	 * A config written by another version, or by none, is saved again, so it holds every setting.
	 */
	public void checkVersion() {
		// With no version line in the file, version is still null, the comparison fails and the
		// file is rewritten in full.
		if (!plugin.getPdf().getVersion().equals(version)) {
			plugin.printMessage("The config is from version " + version + ", saving it for version " + plugin.getPdf().getVersion() + ".");
			saveConfig();
		}
	}
	
	public boolean isDebug() {
		return debug;
	}
	
	public void setDebug(boolean debug) {
		// Changes memory only; the file keeps the old value until saveConfig runs.
		this.debug = debug;
	}
	
	public boolean isPermissions() {
		return permissions;
	}
	
	public boolean isSendMessage() {
		return sendMessage;
	}
	
	public int getUpdateInterval() {
		return updateInterval;
	}
	
	public int getDefaultBoxHorizontal() {
		return defaultBoxHorizontal;
	}
	
	public int getDefaultBoxVertical() {
		return defaultBoxVertical;
	}
	
	public int getDefaultDamageMultiplier() {
		return defaultDamageMultiplier;
	}
	
	public boolean isDefaultInvincible() {
		return defaultInvincible;
	}
	
	public Guard.GuardTime getDefaultTime() {
		return defaultTime;
	}
}
