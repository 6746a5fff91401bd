/*
 * Handles the temporary ban command, following the same steps as the permanent ban: resolve the
 * UUID, refuse if already banned, record the ban through the utility helpers, write it to SQL,
 * kick the player if online and confirm. The stored time is an absolute epoch-millisecond
 * timestamp as text, built from a duration argument of unit:amount tokens. With exactly two
 * arguments a fixed reason is used; with more, the remaining words are the reason.
 */
package com.belvofen.commands;

import com.belvofen.UltraBans;
import com.belvofen.utils.BanInformation;
import com.belvofen.utils.UltraBansUtils;

import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

import org.apache.commons.lang.math.NumberUtils;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@CommandParameters (
		usage = "/<command> [user] [time] {message}",
		description = "Temp ban someone")
@CommandPermissions(permission = "ultrabans.tempban", source = CommandSource.BOTH)
public class CommandTempBan extends ServerCommand {

	// Matches tokens of a unit letter, a colon and digits; find() scans the whole argument, so
	// "d:1h:2" yields two matches.
	private static final Pattern TIME_PATTERN = Pattern.compile("([dhms]):(\\d+)");

	public CommandTempBan(String name, UltraBans plugin) {
		super(name, plugin);
	}

	@Override
	protected boolean onCommand(CommandSender sender, Player playerSender, String[] args) {
		if (args.length == 2) {
			UUID uuid = plugin.getServer().getOfflinePlayer(args[0]).getUniqueId();
			if (!plugin.bansInformation.containsKey(uuid)) {
				BanInformation info = null;
				if (sender instanceof Player) {
					info = UltraBansUtils.updateBanMap(args[0], sender.getName(), getMillisSeconds(args[1]), "The Ban Hammer has spoken!");
				} else {
					info = UltraBansUtils.updateBanMap(args[0], "CONSOLE", getMillisSeconds(args[1]), "The Ban Hammer has spoken!");
				}
				UltraBansUtils.updateSQL(args[0], info);
				Player player = plugin.getServer().getPlayer(uuid);
				if (player != null) {
					UltraBansUtils.kickPlayer(player, info);
				}
				// The date shown comes from a fresh getMillisSeconds call rather than from info.
				sender.sendMessage(ChatColor.GREEN + "You have banned " + args[0] + " utill " + UltraBansUtils.getDateFromMilliSeconds(Long.parseLong(getMillisSeconds(args[1]))) + "!");
			} else {
				sender.sendMessage(ChatColor.RED + args[0] + " is already banned!");
			}
		} else if (args.length > 1) {
			UUID uuid = plugin.getServer().getOfflinePlayer(args[0]).getUniqueId();
			if (!plugin.bansInformation.containsKey(uuid)) {
				String message = "";
				for (String arg : args) {
					message += arg + " ";
				}
				BanInformation info = null;
				if (sender instanceof Player) {
					// The substring skips the name, the duration and their two spaces. Example:
					// Bob h:2 spam gives "Bob h:2 spam ", and substring(3 + 3 + 2) leaves "spam ".
					info = UltraBansUtils.updateBanMap(args[0], sender.getName(), getMillisSeconds(args[1]), message.substring(args[0].length() + args[1].length() + 2));
				} else {
					info = UltraBansUtils.updateBanMap(args[0], "CONSOLE", getMillisSeconds(args[1]), message.substring(args[0].length() + args[1].length() + 2));
				}
				UltraBansUtils.updateSQL(args[0], info);
				Player player = plugin.getServer().getPlayer(uuid);
				if (player != null) {
					UltraBansUtils.kickPlayer(player, info);
				}
				sender.sendMessage(ChatColor.GREEN + "You have banned " + args[0] + " utill " + UltraBansUtils.getDateFromMilliSeconds(Long.parseLong(getMillisSeconds(args[1]))) + "!");
			} else {
				sender.sendMessage(ChatColor.RED + args[0] + " is already banned!");
			}
		} else {
			sender.sendMessage(ChatColor.RED + "Incorrect Augruments!");
		}
		return true;
	}

	// Sums every matched token and adds the current time. Example: "d:1h:2" adds 86,400,000 and
	// 7,200,000 ms, giving now plus 93,600,000; text with no match gives the current time itself.
	private String getMillisSeconds(String time) {
		long millis = 0;
		Matcher matcher = TIME_PATTERN.matcher(time);
		while (matcher.find()) {
			String prefix = matcher.group(1);
			// toInt returns 0 when the digits do not fit an int, so such a token adds nothing.
			int value = NumberUtils.toInt(matcher.group(2), 0);
			switch (prefix) {
			case "d":
				millis += TimeUnit.DAYS.toMillis(value);
				break;
			case "h":
				millis += TimeUnit.HOURS.toMillis(value);
				break;
			case "m":
				millis += TimeUnit.MINUTES.toMillis(value);
				break;
			case "s":
				millis += TimeUnit.SECONDS.toMillis(value);
				break;
			}
		}
		return "" + (millis + System.currentTimeMillis());
	}

}
