// Stands in for the host debugger's thread started event.
package com.ti.ccstudio.debug.service.events;

import org.eclipse.cdt.dsf.datamodel.IDMContext;

public class ThreadStartedEvent {
	private final IDMContext m_context;

	public ThreadStartedEvent(IDMContext context) {
		m_context = context;
	}

	public IDMContext getDMContext() {
		return m_context;
	}
}
