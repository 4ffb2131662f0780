// Stands in for the workbench's window listener.
package org.eclipse.ui;

public interface IWindowListener {
	/**
	 * Only activation here; Eclipse also reports open, close and deactivation.
	 */
	void windowActivated(IWorkbenchWindow window);
}
