// Stand-in for the Bukkit API, which no registry serves here: only the members UltraBans calls.
package org.bukkit.command;

public interface CommandSender {

	public void sendMessage(String message);

	public String getName();

	public boolean hasPermission(String name);
}
