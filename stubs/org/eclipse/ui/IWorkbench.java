// Stands in for the workbench's window listener list.
package org.eclipse.ui;

public interface IWorkbench {
	void addWindowListener(IWindowListener listener);

	void removeWindowListener(IWindowListener listener);
}
