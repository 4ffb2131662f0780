// Stands in for the host's debug UI helpers: all read the debug context manager's active context.
package com.ti.ccstudio.debug.ui;

import com.ti.ccstudio.debug.service.contexts.ApplicationDMContext;
import com.ti.ccstudio.debug.service.contexts.ThreadDMContext;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.cdt.dsf.datamodel.DMContexts;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.viewers.IStructuredSelection;

public class DebugUIUtils {
	public static List<ThreadDMContext> getDebugThreadDMContexts() throws CoreException {
		IStructuredSelection selection = (IStructuredSelection) DebugUITools.getDebugContextManager().getActiveContext();
		return ((List<?>) selection.toList()).stream().map(DebugUIUtils::getDebugThreadDMContext).filter(Objects::nonNull).collect(Collectors.toList());
	}

	public static ThreadDMContext getActiveDebugThreadDMContext() throws CoreException {
		return getDebugThreadDMContexts().stream().findFirst().orElse(null);
	}

	public static ThreadDMContext getDebugThreadDMContext(Object element) {
		return element instanceof ThreadDMContext ? (ThreadDMContext) element : null;
	}

	public static Map<ApplicationDMContext, Set<ThreadDMContext>> getSelectedAppAndThreadContexts() throws CoreException {
		return getDebugThreadDMContexts().stream().collect(Collectors.groupingBy(
				thread -> DMContexts.getAncestorOfType(thread, ApplicationDMContext.class), Collectors.toSet()));
	}
}
