// Stands in for the host debugger's application context: its threads and its named containers.
package com.ti.ccstudio.debug.service.contexts;

import java.util.ArrayList;
import java.util.List;

public class ApplicationDMContext extends ContainerXDMContext {
	final List<ContainerXDMContext> m_containers = new ArrayList<>();

	public ApplicationDMContext(String name) {
		super(name, null);
	}

	public ContainerXDMContext getContainer(String name) {
		for (ContainerXDMContext container : m_containers) {
			if (container.getDisplayName().equals(name)) {
				return container;
			}
		}
		return null;
	}
}
