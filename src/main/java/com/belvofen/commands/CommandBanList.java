/*
 * Shows bans from the shared map in pages of five. It copies the map's values into a list,
 * computes the page count, validates an optional 1-based page argument and builds a gold header
 * plus one line per ban. The value list decides which slice and whether the page is empty, while
 * the lines themselves are built by indexing the map's key set.
 */
package com.belvofen.commands;

import com.belvofen.UltraBans;
import com.belvofen.utils.BanInformation;
import com.belvofen.utils.UltraBansUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang.math.NumberUtils;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@CommandParameters (
		usage = "/<command> {index}",
		description = "See all bans")
@CommandPermissions(permission = "ultrabans.banlist", source = CommandSource.BOTH)
public class CommandBanList extends ServerCommand {

	public CommandBanList(String name, UltraBans plugin) {
		super(name, plugin);
	}

	@Override
	protected boolean onCommand(CommandSender sender, Player playerSender, String[] args) {
		List<BanInformation> allBans = new ArrayList<BanInformation>();
		for (BanInformation ban : plugin.bansInformation.values()) {
			allBans.add(ban);
		}
		// Page count from the number of bans divided by five; with 12 bans the division gives 2.4
		// before roundUp, and with no bans it gives 0.
		int maxPage = UltraBansUtils.roundUp(allBans.size() / (double) 5);
		if (args.length == 1) {
			// The page number is 1-based for the sender and 0-based internally. A non-number counts
			// as 0.
			if (NumberUtils.toInt(args[0]) <= maxPage && NumberUtils.toInt(args[0]) > 0) {
				// parseInt cannot fail here: toInt returns 0 for text that is not a number, and
				// the check above demands a value above 0.
				sender.sendMessage(getMessage(getCurrentIndexList(allBans, Integer.parseInt(args[0]) - 1), Integer.parseInt(args[0]) - 1, maxPage, allBans.size()));
			} else {
				sender.sendMessage(ChatColor.RED + "Index must be below " + maxPage + " and higher than 0!");
			}
		} else {
			// No argument, or more than one, shows the first page.
			sender.sendMessage(getMessage(getCurrentIndexList(allBans, 0), 0, maxPage, allBans.size()));
		}
		return true;
	}

	// Returns the slice from index*5 up to five entries, cut at the list end; page index 1 with 7
	// bans yields entries 5 and 6.
	private List<BanInformation> getCurrentIndexList(List<BanInformation> allBans, int index) {
		List<BanInformation> pageBans = new ArrayList<BanInformation>();
		for (int i = index * 5; i < index * 5 + 5; i++) {
			if (allBans.size() > i) {
				pageBans.add(allBans.get(i));
			}
		}
		return pageBans;
	}

	private String getMessage(List<BanInformation> infos, int index, int maxPage, int size) {
		// An empty slice, which with the checks above only happens when there are no bans at all,
		// gives the NO BANS message.
		if (!infos.isEmpty()) {
			String viewPage = ChatColor.GOLD + "VIEWING PAGE " + (index + 1) + " OUT OF " + maxPage + "\n";
			String banInformatonMessages = "";
			for (int i = index * 5; i < index * 5 + 5; i++) {
				if (size > i) {
					// The key list is rebuilt for every row; it lines up with allBans because a
					// HashMap's keySet and values iterate in the same order while the map is
					// unchanged.
					UUID uuid = fromKeySet(plugin.bansInformation.keySet()).get(i);
					banInformatonMessages += getBanInformation(uuid, plugin.bansInformation.get(uuid)) + "\n";
				}
			}
			return viewPage + banInformatonMessages;
		}
		return ChatColor.GREEN + "NO BANS!";
	}

	private String getBanInformation(UUID uuid, BanInformation info) {
		String playerName = ChatColor.DARK_GREEN + plugin.getServer().getOfflinePlayer(uuid).getName();
		// Time holds either "FOREVER" or an epoch-millisecond timestamp as text, as written by the
		// tempban command.
		if (!info.getTime().equals("FOREVER")) {
			return playerName + " is banned until " + UltraBansUtils.getDateFromMilliSeconds(Long.parseLong(info.getTime())) + "!";
		}
		return playerName + " is banned forever!";
	}

	private List<UUID> fromKeySet(Set<UUID> uuids) {
		List<UUID> uuidsList = new ArrayList<UUID>();
		for (UUID uuid : uuids) {
			uuidsList.add(uuid);
		}
		return uuidsList;
	}

}
