// Stand-in for the Bukkit API, which no registry serves here: only the members UltraBans calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

	public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);
}
