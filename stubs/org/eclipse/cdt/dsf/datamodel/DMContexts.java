// Stands in for the debugger framework's context search.
package org.eclipse.cdt.dsf.datamodel;

public class DMContexts {
	public static <V extends IDMContext> V getAncestorOfType(IDMContext context, Class<V> type) {
		if (context == null || type.isInstance(context)) {
			return type.cast(context);
		}
		for (IDMContext parent : context.getParents()) {
			V ancestor = getAncestorOfType(parent, type);
			if (ancestor != null) {
				return ancestor;
			}
		}
		return null;
	}
}
