/*
 * Checks each joining player against the in-memory ban map, keyed by UUID, and then either lifts
 * an expired ban or kicks the player. A ban's time is either the text FOREVER or an end time in
 * epoch milliseconds stored as a string. A kicked player's join message is blanked.
 */
package com.belvofen.listeners;

import com.belvofen.UltraBans;
import com.belvofen.utils.BanInformation;
import com.belvofen.utils.UltraBansUtils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {
	
	private UltraBans plugin;
	
	public PlayerJoinListener(UltraBans plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		if(plugin.bansInformation.containsKey(e.getPlayer().getUniqueId())) {
			final BanInformation info = plugin.bansInformation.get(e.getPlayer().getUniqueId());
			if(!(info.getTime().equals("FOREVER"))) {
				long millis = Long.parseLong(info.getTime());
				// An end time equal to or before now counts as expired, so a stored time of 1000
				// lifts the ban on the next join. The ban is then dropped from the map and the
				// database by name, and the player stays.
				if(millis <= System.currentTimeMillis()) {
					UltraBansUtils.removeFromMap(e.getPlayer().getName());
					UltraBansUtils.removeFromSQL(e.getPlayer().getName());
				} else {
					UltraBansUtils.kickPlayer(e.getPlayer(), info);
					e.setJoinMessage("");
				}
			} else {
				UltraBansUtils.kickPlayer(e.getPlayer(), info);
				e.setJoinMessage("");
			}
		}
	}

}
