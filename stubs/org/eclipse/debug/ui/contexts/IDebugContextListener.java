// Stands in for the debug UI's debug context listener.
package org.eclipse.debug.ui.contexts;

public interface IDebugContextListener {
	void debugContextChanged(DebugContextEvent event);
}
