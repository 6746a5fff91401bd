// Stand-in for the Bukkit API, which no registry serves here: only the members UltraBans calls.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {

	private boolean copyDefaults = false;

	public boolean copyDefaults() {
		return copyDefaults;
	}

	public FileConfigurationOptions copyDefaults(boolean value) {
		this.copyDefaults = value;
		return this;
	}
}
