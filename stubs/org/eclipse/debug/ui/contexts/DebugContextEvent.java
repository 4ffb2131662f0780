// Stands in for the debug UI's debug context event: the new context (a selection) and its flags.
package org.eclipse.debug.ui.contexts;

import org.eclipse.jface.viewers.ISelection;

public class DebugContextEvent {
	public static final int ACTIVATED = 0x01;

	private final ISelection m_context;
	private final int m_flags;

	/**
	 * Unlike Eclipse, no event source.
	 */
	public DebugContextEvent(ISelection context, int flags) {
		m_context = context;
		m_flags = flags;
	}

	public ISelection getContext() {
		return m_context;
	}

	public int getFlags() {
		return m_flags;
	}
}
