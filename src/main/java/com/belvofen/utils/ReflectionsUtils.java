/*
 * Builds a Reflections index of a single package, which callers can then query for the classes it
 * holds.
 */
package com.belvofen.utils;

import org.reflections.Reflections;
import org.reflections.util.ConfigurationBuilder;

public class ReflectionsUtils {

	/**
	 * Scans the package through the plugin's own class loader, which the server gives each plugin
	 * jar.
	 */
	public static Reflections loadReflections(Package pack) {
		ClassLoader loader = ReflectionsUtils.class.getClassLoader();
		return new Reflections(new ConfigurationBuilder().forPackage(pack.getName(), loader).addClassLoaders(loader));
	}
}
