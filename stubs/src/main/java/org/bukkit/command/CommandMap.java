// Stand-in for the Bukkit API, which no registry serves here: only the members UltraBans calls.
package org.bukkit.command;

public interface CommandMap {

	/**
	 * Registers the command under its name and under fallbackPrefix:name.
	 */
	public boolean register(String fallbackPrefix, Command command);

	/**
	 * Runs the command that the line names; false when there is none.
	 */
	public boolean dispatch(CommandSender sender, String commandLine);
}
