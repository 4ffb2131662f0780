// Stands in for the platform UI: one workbench that keeps its window listeners.
package org.eclipse.ui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlatformUI {
	public static class Workbench implements IWorkbench {
		private final List<IWindowListener> m_listeners = new CopyOnWriteArrayList<>();

		public void addWindowListener(IWindowListener listener) {
			m_listeners.add(listener);
		}

		public void removeWindowListener(IWindowListener listener) {
			m_listeners.remove(listener);
		}

		public void activateWindow(IWorkbenchWindow window) {
			for (IWindowListener listener : m_listeners) {
				listener.windowActivated(window);
			}
		}
	}

	private static final Workbench s_workbench = new Workbench();

	/**
	 * Always returns one workbench; Eclipse throws IllegalStateException when none is running.
	 */
	public static Workbench getWorkbench() {
		return s_workbench;
	}
}
