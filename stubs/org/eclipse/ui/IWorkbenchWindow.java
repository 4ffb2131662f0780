// Stands in for a workbench window.
package org.eclipse.ui;

public interface IWorkbenchWindow {
}
