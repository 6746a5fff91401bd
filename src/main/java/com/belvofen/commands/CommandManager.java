/*
 * Service that, when started, finds every ServerCommand subclass and registers each as a server
 * command. Each class is created through its (String, UltraBans) constructor, its two annotations
 * are checked, the command is set up from them and then added straight to the server's command
 * map, which is read by reflection. Any failure is printed or logged and only that command is
 * skipped.
 */
package com.belvofen.commands;

import com.belvofen.UltraBans;
import com.belvofen.services.ServerService;
import com.belvofen.utils.ReflectionsUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandMap;
import org.reflections.Reflections;

public class CommandManager extends ServerService {

	public CommandManager(UltraBans plugin) {
		super(plugin);
	}

	@Override
	protected void onStart() {
		// Commands are looked up through the package of ServerCommand, which is where the command
		// classes shown here live.
		loadCommands(ServerCommand.class.getPackage());
	}

	@Override
	protected void onStop() {
		
	}

	private void loadCommands(Package pack) {
		Reflections reflections = ReflectionsUtils.loadReflections(pack);
		Set<Class<? extends ServerCommand>> classes = reflections.getSubTypesOf(ServerCommand.class);
		for (Class<? extends ServerCommand> clazz : classes) {
			loadCommand(clazz);
		}
	}

	private void loadCommand(Class<? extends ServerCommand> commandClass) {
		Constructor<? extends ServerCommand> con;
		try {
			// getConstructor only finds public constructors, so each command class needs a public
			// (String, UltraBans) one.
			con = commandClass.getConstructor(String.class, UltraBans.class);
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
			return;
		}

		ServerCommand inst;
		try {
			// The command name comes from the class name: CommandTempBan becomes TempBan, then
			// tempban.
			inst = con.newInstance(commandClass.getSimpleName().replaceFirst("Command", "").toLowerCase(), plugin);
		} catch (IllegalAccessException | InstantiationException | InvocationTargetException ex) {
			ex.printStackTrace();
			return;
		}
		loadCommand(inst);
	}

	private void loadCommand(ServerCommand command) {
		// Both annotations are required; a class missing either is logged as severe and never
		// registered.
		CommandParameters params = command.getClass().getAnnotation(CommandParameters.class);
		if (params == null) {
			plugin.getLogger().severe("Could not load command " + command.getName() + ". No parameters!");
			return;
		}
		CommandPermissions perms = command.getClass().getAnnotation(CommandPermissions.class);
		if (perms == null) {
			plugin.getLogger().severe("Could not load command " + command.getName() + ". No permissions!");
			return;
		}

		command.setup(params, perms);

		try {
			// The command map is a declared field of the server's own class, so getDeclaredField
			// only finds it on that exact class.
			Field bukkitCommandMap = Bukkit.getServer().getClass().getDeclaredField("commandMap");
			bukkitCommandMap.setAccessible(true);
			CommandMap commandMap = (CommandMap) bukkitCommandMap.get(Bukkit.getServer());
			// The first argument is the fallback prefix, so each command is also reachable as
			// name:name.
			commandMap.register(command.getName(), command);
		} catch (IllegalAccessException | NoSuchFieldException ex) {
			ex.printStackTrace();
		}
	}

}
