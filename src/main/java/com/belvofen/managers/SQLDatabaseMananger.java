/*
 * Opens the MySQL connection used for ban storage and loads each stored ban row into the plugin's
 * UUID-keyed ban map. Settings come from the database config. Connecting, creating the table and
 * loading the bans run in that order in one asynchronous scheduler task on start, so the table
 * exists before it is read. The connection stays in a public field and is closed on stop.
 */
package com.belvofen.managers;

import com.belvofen.UltraBans;
import com.belvofen.services.ServerService;
import com.belvofen.utils.BanInformation;
import com.belvofen.utils.ConfigUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;

public class SQLDatabaseMananger extends ServerService {
	
	/**
	 * Null until the asynchronous start task connects; it is public so other code can run queries
	 * on it.
	 */
	public Connection connection;
	private FileConfiguration config = ConfigUtils.getConfig("database");
	
	public SQLDatabaseMananger(UltraBans plugin) {
		super(plugin);
	}
	
	@Override
	public void onStart() {
		// Runs off the main server thread so connecting and the first queries do not block it,
		// which means onStart returns before the connection exists.
		plugin.getServer().getScheduler().runTaskAsynchronously(plugin, new Runnable() {
			public void run() {
				
				String host = config.getString("Host");
				String username = config.getString("Username");
				String password = config.getString("Password");
				String dbname = config.getString("DatabaseName");
				int port = config.getInt("Port");
				
				// Setup stops only when host, username and database name are all empty.
				if((host.equals("") && username.equals("") && dbname.equals(""))) {
					plugin.getLogger().severe("DATABASE IS NOT SETUP! PLEASE CHECK THE CONFIG!");
					return;
				}
				
				try {
					// An open connection is reused, so starting again does not open a second one;
					// the check is repeated inside the lock.
					if(connection != null && !connection.isClosed()){
	                    return;
	                }
	 
	                synchronized (this) {
	                    if(connection != null && !connection.isClosed()){
	                        return;
	                    }
	                    Class.forName("com.mysql.jdbc.Driver");
	                    connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + dbname + "?autoconnect=true&useSSL=false", username, password);
	                }
				} catch (Exception e) {
					// A failed connection is printed, and nothing is set up or loaded.
					e.printStackTrace();
					return;
				}
				
				setupDatabases();
				setupBannedList();
				plugin.getServer().getLogger().info("DATABASE IS SETUP!");
			}
		});
		
	}

	@Override
	public void onStop() {
		if(connection == null) {
			return;
		}
		try {
			connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
	
	public void setupDatabases() {
		// Columns are created in the order id, uuid, banned by, message, time, appeal code, and
		// setupBannedList reads them by these positions.
		String query = "CREATE TABLE IF NOT EXISTS `bans` (`id` INT NOT NULL AUTO_INCREMENT,`uuidplayerbanned` TEXT NOT NULL,`bannedby` TEXT NOT NULL,`bannedmessage` TEXT NOT NULL,`bannedtime` TEXT NOT NULL,`appealcode` BIGINT NOT NULL,PRIMARY KEY (`id`));";
		try (PreparedStatement statement = connection.prepareStatement(query)) {
			statement.execute();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void setupBannedList() {
		String query = "SELECT * FROM bans;";
		try (PreparedStatement statement = connection.prepareStatement(query)) {
			ResultSet rs = statement.executeQuery();
			while(rs.next()) {
				// Columns 3, 5, 4 and 6 give banned by, time, message and appeal code, which
				// matches the constructor's argument order rather than the table's.
				BanInformation info = new BanInformation(rs.getString(3), rs.getString(5), rs.getString(4), rs.getInt(6));
				// When several rows share one UUID, only the last one read stays in the map.
				plugin.bansInformation.put(UUID.fromString(rs.getString(2)), info);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
