// Stands in for the UI plug-in base class: a real Plugin with one in-memory preference store.
package org.eclipse.ui.plugin;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

public abstract class AbstractUIPlugin extends Plugin {
	/**
	 * In-memory; Eclipse persists preferences.
	 */
	private final PreferenceStore m_preferenceStore = new PreferenceStore();

	public IPreferenceStore getPreferenceStore() {
		return m_preferenceStore;
	}
}
