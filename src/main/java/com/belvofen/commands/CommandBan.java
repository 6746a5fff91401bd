/*
 * Handles the permanent ban command. It resolves the named player's UUID and refuses if that UUID
 * is already in the shared ban map. Otherwise it records a ban with time "FOREVER" through the
 * utility helpers, writes it to SQL, kicks the player if online and confirms to the sender. The
 * issuer is stored by name for players and as "CONSOLE" otherwise; one argument uses a fixed
 * reason, more arguments become the reason.
 */
package com.belvofen.commands;

import com.belvofen.UltraBans;
import com.belvofen.utils.BanInformation;
import com.belvofen.utils.UltraBansUtils;

import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@CommandParameters (
		usage = "/<command> [user] {message}",
		description = "Ban someone forever")
@CommandPermissions(permission = "ultrabans.ban", source = CommandSource.BOTH)
public class CommandBan extends ServerCommand {	

	public CommandBan(String name, UltraBans plugin) {
		super(name, plugin);
	}

	@Override
	protected boolean onCommand(CommandSender sender, Player playerSender, String[] args) {
		if (args.length == 1) {
			// The duplicate check works on the UUID, while the helpers below are given the typed
			// name.
			UUID uuid = plugin.getServer().getOfflinePlayer(args[0]).getUniqueId();
			if (!plugin.bansInformation.containsKey(uuid)) {
				BanInformation info = null;
				if (sender instanceof Player) {
					info = UltraBansUtils.updateBanMap(args[0], sender.getName(), "FOREVER", "The Ban Hammer has spoken!");
				} else {
					info = UltraBansUtils.updateBanMap(args[0], "CONSOLE", "FOREVER", "The Ban Hammer has spoken!");
				}
				// The map entry is created first and its BanInformation is then passed on, so SQL
				// and the kick message use the same record.
				UltraBansUtils.updateSQL(args[0], info);
				Player player = plugin.getServer().getPlayer(uuid);
				if (player != null) {
					UltraBansUtils.kickPlayer(player, info);
				}
				sender.sendMessage(ChatColor.GREEN + "You have banned " + args[0] + " forever!");
			} else {
				sender.sendMessage(ChatColor.RED + args[0] + " is already banned!");
			}
		} else if (args.length > 1) {
			UUID uuid = plugin.getServer().getOfflinePlayer(args[0]).getUniqueId();
			if (!plugin.bansInformation.containsKey(uuid)) {
				// Every argument, the name included, is joined with a trailing space; the
				// substring below cuts off the name and its space. Example: Bob spam links gives
				// "Bob spam links " and substring(4) leaves "spam links ".
				String message = "";
				for (String arg : args) {
					message += arg + " ";
				}
				BanInformation info = null;
				if (sender instanceof Player) {
					info = UltraBansUtils.updateBanMap(args[0], sender.getName(), "FOREVER", message.substring(args[0].length() + 1));
				} else {
					info = UltraBansUtils.updateBanMap(args[0], "CONSOLE", "FOREVER", message.substring(args[0].length() + 1));
				}
				UltraBansUtils.updateSQL(args[0], info);
				Player player = plugin.getServer().getPlayer(uuid);
				if (player != null) {
					UltraBansUtils.kickPlayer(player, info);
				}
				sender.sendMessage(ChatColor.GREEN + "You have banned " + args[0] + " forever!");
			} else {
				sender.sendMessage(ChatColor.RED + args[0] + " is already banned!");
			}
		} else {
			sender.sendMessage(ChatColor.RED + "Incorrect Augruments!");
		}
		// Always true, so Bukkit never prints the usage text; errors are reported by the messages
		// above.
		return true;
	}

}
