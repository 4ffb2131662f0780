// Stands in for the host's debug UI plug-in, whose preference store holds the debug preferences.
package com.ti.ccstudio.debug.ui;

import org.eclipse.ui.plugin.AbstractUIPlugin;

public class CCSDebugUIPlugin extends AbstractUIPlugin {
	private static final CCSDebugUIPlugin s_plugin = new CCSDebugUIPlugin();

	public static CCSDebugUIPlugin getDefault() {
		return s_plugin;
	}
}
