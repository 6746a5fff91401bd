// Stand-in for the Bukkit API, which no registry serves here: only the members UltraBans calls.
package org.bukkit.scheduler;

public interface BukkitTask {
}
