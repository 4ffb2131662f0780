// Stands in for the host debugger's thread terminated event.
package com.ti.ccstudio.debug.service.events;

import org.eclipse.cdt.dsf.datamodel.IDMContext;

public class ThreadTerminatedEvent {
	private final IDMContext m_context;

	public ThreadTerminatedEvent(IDMContext context) {
		m_context = context;
	}

	public IDMContext getDMContext() {
		return m_context;
	}
}
