// Stand-in for the Bukkit API, which no registry serves here: only the members UltraBans calls.
package org.bukkit.event;

public interface Listener {
}
