// Stand-in for the Bukkit API, which no registry serves here: only the members UltraBans calls.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends OfflinePlayer, CommandSender {

	public void kickPlayer(String message);
}
