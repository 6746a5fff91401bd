// Stand-in for the Bukkit API, which no registry serves here: only the members UltraBans calls.
package org.bukkit.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One list for every event type: the listeners registered with the stand-in server.
 */
public class HandlerList {

	public static final List<Listener> LISTENERS = new CopyOnWriteArrayList<Listener>();

	public static void unregisterAll(Listener listener) {
		LISTENERS.remove(listener);
	}
}
