// Stands in for a workspace project.
package org.eclipse.core.resources;

public interface IProject extends IContainer {
}
