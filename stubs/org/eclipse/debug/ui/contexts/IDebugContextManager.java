// Stands in for the debug UI's debug context manager.
package org.eclipse.debug.ui.contexts;

public interface IDebugContextManager {
	void addDebugContextListener(IDebugContextListener listener);

	void removeDebugContextListener(IDebugContextListener listener);
}
