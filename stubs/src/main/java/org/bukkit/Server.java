// Stand-in for the Bukkit API, which no registry serves here: only the members UltraBans calls.
package org.bukkit;

import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

	public PluginManager getPluginManager();

	public BukkitScheduler getScheduler();

	public Player getPlayer(String name);

	public Player getPlayer(UUID id);

	public OfflinePlayer getOfflinePlayer(String name);

	public OfflinePlayer getOfflinePlayer(UUID id);

	public Logger getLogger();
}
