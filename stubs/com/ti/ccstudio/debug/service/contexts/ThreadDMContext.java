// Stands in for the host debugger's thread context, which is its own task.
package com.ti.ccstudio.debug.service.contexts;

import org.eclipse.cdt.dsf.datamodel.IDMContext;

public class ThreadDMContext implements IDMContext {
	private final String m_name;
	private final ContainerXDMContext m_container;

	public ThreadDMContext(String name, ContainerXDMContext container) {
		m_name = name;
		m_container = container;
		container.m_threads.add(this);
	}

	public IDMContext[] getParents() {
		return new IDMContext[] { m_container };
	}

	public String getDisplayName() {
		return m_name;
	}

	public ThreadDMContext getTask() {
		return this;
	}

	public String getFullPathName() {
		return m_name;
	}
}
