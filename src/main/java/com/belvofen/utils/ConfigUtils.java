/*
 * Reads and writes YAML files in the plugin's data folder by bare name, adding the .yml suffix
 * itself. setPlugin has to run first, because both methods read the static plugin field.
 */
package com.belvofen.utils;

import com.belvofen.UltraBans;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A config named "database" is the file database.yml in the plugin's data folder.
 */
public class ConfigUtils {

	private static UltraBans plugin;

	public static void setPlugin(UltraBans plugin) {
		ConfigUtils.plugin = plugin;
	}

	public static FileConfiguration getConfig(String name) {
		// Reads the file afresh on every call.
		return YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), name + ".yml"));
	}

	public static void saveConfig(FileConfiguration config, String name) {
		try {
			config.save(new File(plugin.getDataFolder(), name + ".yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
