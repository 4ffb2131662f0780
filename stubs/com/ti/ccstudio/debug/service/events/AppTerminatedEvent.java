// Stands in for the host debugger's app terminated event.
package com.ti.ccstudio.debug.service.events;

import org.eclipse.cdt.dsf.datamodel.IDMContext;

public class AppTerminatedEvent {
	private final IDMContext m_context;

	public AppTerminatedEvent(IDMContext context) {
		m_context = context;
	}

	public IDMContext getDMContext() {
		return m_context;
	}
}
