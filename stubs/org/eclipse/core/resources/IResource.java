// Stands in for a workspace resource.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;

public interface IResource {
	String getName();

	boolean exists();

	IPath getLocation();
}
