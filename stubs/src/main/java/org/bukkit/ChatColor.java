// Stand-in for the Bukkit API, which no registry serves here: only the members UltraBans calls.
package org.bukkit;

public enum ChatColor {

	DARK_GREEN('2'),
	GOLD('6'),
	GREEN('a'),
	RED('c');

	private final char code;

	private ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
