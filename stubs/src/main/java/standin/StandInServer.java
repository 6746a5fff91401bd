// Stand-in for a Bukkit server, which no registry serves here: it loads plugins/*.jar by their
// plugin.yml and reads console lines, some of which stand in for players. A real server replaces it.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

/**
 * Console lines: a command (a leading / may be typed), "join NAME", "quit NAME", "op NAME",
 * "as NAME LINE" (online player NAME types LINE) and "stop". Ops have every permission, other
 * players none.
 */
public class StandInServer implements Server {

	private final File folder;
	private final PrintStream out;
	private final Logger logger;
	private final Map<String, StandInPlayer> players = new ConcurrentHashMap<String, StandInPlayer>();
	private final Set<String> ops = ConcurrentHashMap.newKeySet();
	// Every name the server has seen, kept in usercache.txt across restarts.
	private final Map<UUID, String> names = new ConcurrentHashMap<UUID, String>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	// Plug-ins read this field by reflection, as on a real server.
	private final StandInCommandMap commandMap = new StandInCommandMap();
	private final PluginManager pluginManager = (listener, plugin) -> HandlerList.LISTENERS.add(listener);
	private final BukkitScheduler scheduler = (plugin, task) -> {
		// Each asynchronous task gets a new thread here, and the returned task has no members;
		// Bukkit runs such tasks on its scheduler's worker pool and returns a task that can be
		// cancelled.
		new Thread(task).start();
		return new BukkitTask() {};
	};
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			print(message);
		}

		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(String name) {
			return true;
		}
	};

	public StandInServer(File folder, PrintStream out) throws IOException {
		this.folder = folder;
		this.out = out;
		this.logger = logger("");
		File cache = new File(folder, "usercache.txt");
		if (cache.isFile()) {
			for (String name : Files.readAllLines(cache.toPath())) {
				names.put(uuid(name), name);
			}
		}
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("."), System.out);
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.loadPlugin(jar);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && server.console(line)) {
		}
		server.stop();
	}

	/**
	 * Loads a plug-in from a jar, or a folder of classes, by the main class its plugin.yml names,
	 * through a class loader of its own, and enables it.
	 */
	public void loadPlugin(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		String name = description.get("name").toString();
		JavaPlugin plugin = Class.forName(description.get("main").toString(), true, loader).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + name), logger("[" + name + "] "));
		plugins.add(plugin);
		logger.info("Enabling " + name);
		plugin.onEnable();
	}

	/**
	 * Takes one console line; false when it is "stop".
	 */
	public boolean console(String line) {
		String[] words = line.trim().split(" ", 3);
		try {
			switch (words[0]) {
			case "":
				break;
			case "stop":
				return false;
			case "join":
				join(words[1]);
				break;
			case "quit":
				players.remove(words[1]);
				break;
			case "op":
				ops.add(words[1]);
				break;
			case "as":
				if (players.containsKey(words[1])) {
					dispatch(players.get(words[1]), words[2]);
				} else {
					print(words[1] + " is not online!");
				}
				break;
			default:
				dispatch(console, line.trim());
			}
		} catch (Exception e) {
			print("Error while running: " + line);
			e.printStackTrace();
		}
		return true;
	}

	public void stop() {
		for (JavaPlugin plugin : plugins) {
			plugin.getLogger().info("Disabling");
			plugin.onDisable();
		}
		HandlerList.LISTENERS.clear();
	}

	private void dispatch(CommandSender sender, String line) {
		String commandLine = line.startsWith("/") ? line.substring(1) : line;
		if (!commandMap.dispatch(sender, commandLine)) {
			sender.sendMessage("Unknown command: " + commandLine.split(" ")[0]);
		}
	}

	// The join message is shown unless a handler emptied it or kicked the player.
	private void join(String name) throws Exception {
		StandInPlayer player = new StandInPlayer(name, uuid(name));
		remember(name);
		players.put(name, player);
		PlayerJoinEvent event = new PlayerJoinEvent(player, name + " joined the game");
		for (Listener listener : HandlerList.LISTENERS) {
			// Only public handler methods are found here, and they run with no priority order;
			// Bukkit also calls non-public @EventHandler methods and orders handlers by priority.
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
		String message = event.getJoinMessage();
		if (players.get(name) == player && message != null && !message.isEmpty()) {
			print(message);
		}
	}

	private void remember(String name) {
		if (names.putIfAbsent(uuid(name), name) == null) {
			try {
				Files.write(new File(folder, "usercache.txt").toPath(), (name + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// Offline-mode UUID, as a server without sign-in gives.
	private static UUID uuid(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	// Colour codes are dropped on the console.
	private void print(String text) {
		out.println(text.replaceAll("\u00A7.", ""));
	}

	private Logger logger(String prefix) {
		Logger logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				print("[" + record.getLevel() + "] " + prefix + record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		return logger;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public Player getPlayer(UUID id) {
		for (StandInPlayer player : players.values()) {
			if (player.getUniqueId().equals(id)) {
				return player;
			}
		}
		return null;
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		remember(name);
		return getOfflinePlayer(uuid(name));
	}

	public OfflinePlayer getOfflinePlayer(UUID id) {
		Player online = getPlayer(id);
		return online != null ? online : new StandInPlayer(names.get(id), id);
	}

	public Logger getLogger() {
		return logger;
	}

	private class StandInPlayer implements Player {

		private final String name;
		private final UUID id;

		StandInPlayer(String name, UUID id) {
			this.name = name;
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public UUID getUniqueId() {
			return id;
		}

		public void sendMessage(String message) {
			print("To " + name + ": " + message);
		}

		public boolean hasPermission(String permission) {
			// Non-ops get no permission at all here, whereas Bukkit also grants them any
			// permission whose declared default is true.
			return ops.contains(name);
		}

		public void kickPlayer(String message) {
			// Kicking only drops the player from the online map and prints the message; Bukkit
			// also fires kick and quit events to listeners.
			players.remove(name);
			print(name + " was kicked: " + message);
		}
	}

	// Commands go under their name and under fallbackPrefix:name; a line runs the one it names.
	private class StandInCommandMap implements CommandMap {

		private final Map<String, Command> commands = new ConcurrentHashMap<String, Command>();

		/**
		 * Aliases set on the command are not registered here; Bukkit's command map registers each
		 * alias as well.
		 */
		public boolean register(String fallbackPrefix, Command command) {
			commands.put(fallbackPrefix + ":" + command.getName(), command);
			return commands.putIfAbsent(command.getName(), command) == null;
		}

		public boolean dispatch(CommandSender sender, String commandLine) {
			String[] words = commandLine.split(" ");
			Command command = commands.get(words[0].toLowerCase());
			if (command == null) {
				return false;
			}
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
			return true;
		}
	}
}
