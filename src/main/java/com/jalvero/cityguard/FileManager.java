package com.jalvero.cityguard;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Keeps the plugin's files in its data folder: the config file and the guards file, both plain
 * text with one separated line per entry.
 */
public class FileManager {
	private final CityGuard plugin;
	private final File configFile;
	private final File guardsFile;
	
	public FileManager(CityGuard instance) {
		this.plugin = instance;
		this.configFile = new File(plugin.getDataFolder(), "config.txt");
		this.guardsFile = new File(plugin.getDataFolder(), "guards.txt");
	}
	
	/**
	 * Creates the data folder and the files that are missing.
	 */
	public void loadAllFiles() {
		plugin.getDataFolder().mkdirs();
		try {
			configFile.createNewFile();
			guardsFile.createNewFile();
		}
		catch(IOException e) {
			plugin.printWarning("Could not create the files: " + e.getMessage());
		}
	}
	
	public File getConfigFile() {
		return configFile;
	}
	
	public File getGuardsFile() {
		return guardsFile;
	}
	
	/**
	 * Reads a file. Empty lines are skipped.
	 * @param file the file to read
	 * @param separator the text between the fields of a line
	 * @return every line split into its fields
	 */
	public ArrayList<String[]> getAllLines(File file, String separator) {
		ArrayList<String[]> lines = new ArrayList<String[]>();
		try {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				if (!line.trim().isEmpty()) lines.add(line.split(separator));
			}
		}
		catch(IOException e) {
			plugin.printWarning("Could not read " + file.getName() + ": " + e.getMessage());
		}
		return lines;
	}
	
	/**
	 * Writes the lines to a file, replacing what it held.
	 * @param file the file to write
	 * @param lines the lines, one per line of the file
	 */
	public void setAllLines(File file, String[] lines) {
		try {
			Files.write(file.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
		}
		catch(IOException e) {
			plugin.printWarning("Could not write " + file.getName() + ": " + e.getMessage());
		}
	}
}
