// Stands in for a workspace resource that holds others.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;

public interface IContainer extends IResource {
	IResource[] members() throws CoreException;
}
