/*
 * Handles the unban command: if the named player's UUID is in the shared ban map, the ban is
 * removed from the map and from SQL through the utility helpers and the sender is told; otherwise
 * the sender hears the player is not banned. Only exactly one argument is accepted.
 */
package com.belvofen.commands;

import com.belvofen.UltraBans;
import com.belvofen.utils.UltraBansUtils;

import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@CommandParameters (
		usage = "/<command> [user]",
		description = "Unban someone")
@CommandPermissions(permission = "ultrabans.unban", source = CommandSource.BOTH)
public class CommandUnban extends ServerCommand {

	public CommandUnban(String name, UltraBans plugin) {
		super(name, plugin);
	}

	@Override
	protected boolean onCommand(CommandSender sender, Player playerSender, String[] args) {
		if (args.length == 1) {
			UUID uuid = plugin.getServer().getOfflinePlayer(args[0]).getUniqueId();
			// The check uses the UUID, while both removal helpers are given the typed name.
			if (plugin.bansInformation.containsKey(uuid)) {
				UltraBansUtils.removeFromMap(args[0]);
				UltraBansUtils.removeFromSQL(args[0]);
				sender.sendMessage(ChatColor.GREEN + "You have unbanned player, " + args[0]);
			} else {
				sender.sendMessage(ChatColor.RED + args[0] + " is not banned!");
			}
		} else {
			sender.sendMessage(ChatColor.RED + "Incorrect Augruments!");
		}
		return true;
	}

}
