// Stands in for the host debugger's container context: a named group of threads under its parent.
package com.ti.ccstudio.debug.service.contexts;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.dsf.datamodel.IDMContext;

public class ContainerXDMContext implements IDMContext {
	private final String m_name;
	private final IDMContext[] m_parents;
	final List<ThreadDMContext> m_threads = new ArrayList<>();

	public ContainerXDMContext(String name, ApplicationDMContext application) {
		m_name = name;
		m_parents = application == null ? new IDMContext[0] : new IDMContext[] { application };
		if (application != null) {
			application.m_containers.add(this);
		}
	}

	public IDMContext[] getParents() {
		return m_parents;
	}

	public String getDisplayName() {
		return m_name;
	}

	public List<ThreadDMContext> getThreads() {
		return m_threads;
	}
}
