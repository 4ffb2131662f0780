// Stands in for the workspace root, which holds the projects.
package org.eclipse.core.resources;

public interface IWorkspaceRoot {
	IProject getProject(String name);
}
