// Stands in for the core plug-in that the adapter framework loads beside this one.
package com.ti.dvt.core;

public class Activator {
	private static final Activator s_plugin = new Activator();

	public static Activator getDefault() {
		return s_plugin;
	}
}
