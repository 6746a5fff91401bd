/*
 * Static helpers for the ban map, database rows, kick messages and number formatting. The plugin
 * reference is static and set by the constructor, so one instance must be created before any
 * static method runs. Map changes happen at once on the calling thread. Inserts and deletes run as
 * asynchronous scheduler tasks on the plugin's SQL connection and resolve the player's UUID from
 * the name inside the task.
 */
package com.belvofen.utils;

import com.belvofen.UltraBans;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.bukkit.entity.Player;

public class UltraBansUtils {
	
	private static UltraBans plugin;
	
	public UltraBansUtils(UltraBans plugin) {
		UltraBansUtils.plugin = plugin;
	}

	/**
	 * Picks a code from 0 to 99999 and redraws until it differs from every code in the in-memory
	 * ban map; rows that exist only in the database are not checked.
	 */
	public static int randomAppealCode() {
		List<Integer> appealCodes = new ArrayList<>();
		for(BanInformation info : plugin.bansInformation.values()) {
			appealCodes.add(info.getAppealCode());
		}
		Random random = new Random();
		int appealCode = random.nextInt(100000);
		while(appealCodes.contains(appealCode)) {
			appealCode = random.nextInt(100000);
		}
		return appealCode;
	}
	
    public static String getDateFromMilliSeconds(long millis){
    	// The date is formatted in the JVM's default time zone.
    	DateFormat formatter = new SimpleDateFormat("MM/dd/yyy HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        return formatter.format(cal.getTime());
    }
    
    /**
     * An online player's UUID is taken directly, and any other player's is looked up by name
     * through getOfflinePlayer. An existing ban for that UUID is replaced, and the new ban gets a
     * fresh appeal code.
     */
    public static BanInformation updateBanMap(String player, String bannedby, String time, String message) {
    	UUID uuid = null;
		if(plugin.getServer().getPlayer(player) == null) {
			uuid = plugin.getServer().getOfflinePlayer(player).getUniqueId();
		} else {
			uuid = plugin.getServer().getPlayer(player).getUniqueId();
		}
		BanInformation info = new BanInformation(bannedby, time, message);
		plugin.bansInformation.put(uuid, info);
		return info;
    }
    
    public static void updateSQL(final String player, final BanInformation info) {
    	plugin.getServer().getScheduler().runTaskAsynchronously(plugin, new Runnable() {
			public void run() {
				UUID uuid = null;
				if(plugin.getServer().getPlayer(player) == null) {
					uuid = plugin.getServer().getOfflinePlayer(player).getUniqueId();
				} else {
					uuid = plugin.getServer().getPlayer(player).getUniqueId();
				}
				// Values are bound in the column-list order: uuid, banned by, message, time,
				// appeal code.
				String query = "INSERT INTO bans (uuidplayerbanned, bannedby, bannedmessage, bannedtime, appealcode) VALUES (?, ?, ?, ?, ?);";
				try (PreparedStatement statement = plugin.sql.connection.prepareStatement(query)) {
					statement.setString(1, uuid.toString());
					statement.setString(2, info.getBannedby());
					statement.setString(3, info.getMessage());
					statement.setString(4, info.getTime());
					statement.setInt(5, info.getAppealCode());
					statement.executeUpdate();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
    	});
    }
    
    public static void removeFromMap(String player) {
    	UUID uuid = plugin.getServer().getOfflinePlayer(player).getUniqueId();
    	plugin.bansInformation.remove(uuid);
    }
    
    public static void removeFromSQL(final String player) {
    	plugin.getServer().getScheduler().runTaskAsynchronously(plugin, new Runnable() {
			public void run() {
				UUID uuid = plugin.getServer().getOfflinePlayer(player).getUniqueId();
				// Deletes every row for the player's UUID, so duplicate stored bans are all
				// removed at once.
				String query = "DELETE FROM bans WHERE `uuidplayerbanned` = ?;";
				try (PreparedStatement statement = plugin.sql.connection.prepareStatement(query)) {
					statement.setString(1, uuid.toString());
					statement.executeUpdate();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
    	});
    }
    
    public static void kickPlayer(Player player, BanInformation info) {
    	String time = info.getTime();
		// FOREVER is shown as it is. Any other time is read as epoch milliseconds and shown as a
		// date, so 0 becomes the start of 1970 in the local zone.
		if(!time.equals("FOREVER")) {
			time = UltraBansUtils.getDateFromMilliSeconds(Long.parseLong(time));
		}
		// §l is bold, §4 dark red and §f white in Minecraft formatting codes, and the newlines put
		// each field on its own line of the kick screen.
		String kickPlayerMessage = "§l§4BANNED BY: §l§f" + info.getBannedby() + "\n"
				+ "§l§4MESSAGE: §l§f" + info.getMessage() + "\n"
				+ "§l§4TIME: §l§f" + time + "\n"
				+ "§l§4APPEAL CODE: §l§f" + info.getAppealCode();
		player.kickPlayer(kickPlayerMessage);
    }
    
    // Cuts off the fractional part of the decimal string and adds one unless that part is zero
    public static int roundUp(double round) {
    	// For example 2.3 gives "2.3", which is cut to "2" and returns 3, and 2.0 returns 2.
    	String str = round + "";
    	String intValue = str.substring(0, str.indexOf("."));
    	return Integer.parseInt(intValue) + (str.endsWith(".0") ? 0 : 1);
    }
}
