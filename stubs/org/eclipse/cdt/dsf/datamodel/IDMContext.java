// Stands in for the debugger framework's data model context: a node with parent contexts.
package org.eclipse.cdt.dsf.datamodel;

public interface IDMContext {
	IDMContext[] getParents();
}
