// Stand-in for the Bukkit API, which no registry serves here: only the members UltraBans calls.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

	public String getName();

	public UUID getUniqueId();
}
