// Stands in for the debug UI tools: one debug context manager that keeps the active context.
package org.eclipse.debug.ui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.debug.ui.contexts.IDebugContextListener;
import org.eclipse.debug.ui.contexts.IDebugContextManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

public class DebugUITools {
	public static class DebugContextManager implements IDebugContextManager {
		private final List<IDebugContextListener> m_listeners = new CopyOnWriteArrayList<>();
		private ISelection m_activeContext = StructuredSelection.EMPTY;

		public void addDebugContextListener(IDebugContextListener listener) {
			m_listeners.add(listener);
		}

		public void removeDebugContextListener(IDebugContextListener listener) {
			m_listeners.remove(listener);
		}

		public ISelection getActiveContext() {
			return m_activeContext;
		}

		public void fireDebugContextChanged(DebugContextEvent event) {
			// Sets one active context shared by all windows, unlike Eclipse, which keeps each
			// workbench window's active context in its own context service.
			m_activeContext = event.getContext();
			for (IDebugContextListener listener : m_listeners) {
				listener.debugContextChanged(event);
			}
		}
	}

	private static final DebugContextManager s_manager = new DebugContextManager();

	public static DebugContextManager getDebugContextManager() {
		return s_manager;
	}
}
