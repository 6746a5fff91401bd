/*
 * Bukkit plugin entry point that holds the shared ban state and wires the plugin's services
 * together. On enable it prepares the config helpers, writes default database connection keys,
 * creates the in-memory ban map, then registers and starts the command and SQL services before
 * registering the join listener. On disable it saves the database config and stops the services.
 * Commands read and change bans through the public bansInformation map, keyed by player UUID.
 */
package com.belvofen;

import com.belvofen.commands.CommandManager;
import com.belvofen.listeners.PlayerJoinListener;
import com.belvofen.managers.SQLDatabaseMananger;
import com.belvofen.services.ServiceManager;
import com.belvofen.utils.BanInformation;
import com.belvofen.utils.ConfigUtils;
import com.belvofen.utils.UltraBansUtils;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class UltraBans extends JavaPlugin {

	/**
	 * Shared ban state read by every command; a player counts as banned when their UUID is a key
	 * here.
	 */
	public HashMap<UUID, BanInformation> bansInformation;

	private ServiceManager serviceManager;

	public CommandManager cm;
	public SQLDatabaseMananger sql;

	@Override
	public void onEnable() {
		ConfigUtils.setPlugin(this);
		new UltraBansUtils(this);
		// Runs before any service is registered, so the database config already holds all its keys
		// when the services start.
		setupDatabaseConfiguration();

		this.bansInformation = new HashMap<UUID, BanInformation>();

		serviceManager = new ServiceManager(this);

		// registerService returns the created instance, kept in public fields so other code can
		// reach these services.
		cm = serviceManager.registerService(CommandManager.class);
		sql = serviceManager.registerService(SQLDatabaseMananger.class);

		serviceManager.start();

		getServer().getPluginManager().registerEvents(new PlayerJoinListener(this), this);
	}

	@Override
	public void onDisable() {
		ConfigUtils.saveConfig(ConfigUtils.getConfig("database"), "database");

		serviceManager.stop();
	}

	private void setupDatabaseConfiguration() {
		FileConfiguration databaseConfig = ConfigUtils.getConfig("database");
		// With copyDefaults on, the defaults added below are written into the file when it is
		// saved.
		databaseConfig.options().copyDefaults(true);
		// Each key only gets a default when it is missing, so values an operator has already set
		// survive; Port falls back to 3306.
		if (!databaseConfig.contains("Host")) {
			databaseConfig.addDefault("Host", "");
		}
		if (!databaseConfig.contains("Port")) {
			databaseConfig.addDefault("Port", 3306);
		}
		if (!databaseConfig.contains("Username")) {
			databaseConfig.addDefault("Username", "");
		}
		if (!databaseConfig.contains("Password")) {
			databaseConfig.addDefault("Password", "");
		}
		if (!databaseConfig.contains("DatabaseName")) {
			databaseConfig.addDefault("DatabaseName", "");
		}
		ConfigUtils.saveConfig(databaseConfig, "database");
	}

}
