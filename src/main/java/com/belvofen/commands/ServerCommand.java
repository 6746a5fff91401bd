/*
 * Base class for the plugin's commands. setup copies the description, usage and aliases from a
 * CommandParameters value and keeps the CommandPermissions. execute then turns away senders from
 * the wrong source or without the permission node, and only otherwise calls the subclass's
 * onCommand. setup has to run before the first execute, because execute reads perms without a null
 * check.
 */
package com.belvofen.commands;

import com.belvofen.UltraBans;

import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Base of every command that CommandManager finds. execute applies the CommandPermissions
 * annotation before onCommand runs.
 */
public abstract class ServerCommand extends Command {

	protected final UltraBans plugin;
	private CommandPermissions perms;

	public ServerCommand(String name, UltraBans plugin) {
		super(name);
		this.plugin = plugin;
	}

	public void setup(CommandParameters params, CommandPermissions perms) {
		this.perms = perms;
		setDescription(params.description());
		setUsage(params.usage());
		if (!params.aliases().isEmpty()) {
			// Aliases are split on commas and not trimmed, so "b,banhammer" gives b and banhammer;
			// without the empty check, "" would become one empty alias.
			setAliases(Arrays.asList(params.aliases().split(",")));
		}
	}

	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		// playerSender is null for the console, which passes the permission check.
		Player playerSender = sender instanceof Player ? (Player) sender : null;
		if ((playerSender == null && perms.source() == CommandSource.PLAYER) || (playerSender != null && perms.source() == CommandSource.CONSOLE)) {
			sender.sendMessage(ChatColor.RED + "You can't use this command from here!");
			return true;
		}
		if (playerSender != null && perms.hasPermission() && !playerSender.hasPermission(perms.permission())) {
			sender.sendMessage(ChatColor.RED + "You don't have permission to use this command!");
			return true;
		}
		return onCommand(sender, playerSender, args);
	}

	protected abstract boolean onCommand(CommandSender sender, Player playerSender, String[] args);

}
