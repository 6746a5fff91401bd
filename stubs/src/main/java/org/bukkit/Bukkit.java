// Stand-in for the Bukkit API, which no registry serves here: only the members UltraBans calls.
package org.bukkit;

public final class Bukkit {

	private static Server server;

	public static Server getServer() {
		return server;
	}

	// Unlike the real one, the stand-in server may be set again, for a restart in the same JVM.
	public static void setServer(Server server) {
		Bukkit.server = server;
	}
}
