// Stands in for the host debugger's app started event.
package com.ti.ccstudio.debug.service.events;

import org.eclipse.cdt.dsf.datamodel.IDMContext;

public class AppStartedEvent {
	private final IDMContext m_context;

	public AppStartedEvent(IDMContext context) {
		m_context = context;
	}

	public IDMContext getDMContext() {
		return m_context;
	}
}
