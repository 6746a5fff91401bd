// Stand-in for the Bukkit API, which no registry serves here: only the members UltraBans calls.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {

	public void registerEvents(Listener listener, Plugin plugin);
}
