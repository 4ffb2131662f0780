/*
 * Mirrors debug sessions as CPUs of one shared IDE, matched by name: starting a session adds a
 * CPU, terminating removes it, activating makes it current, and a debug server start removes all
 * of them. One adapter instance also carries the properties and the two handlers other code
 * installs. Its session methods synchronize on that instance, so each lookup and the change after
 * it happen together.
 */
package com.ti.dvt.ccstudioideadapter;

import com.ti.dvt.ideadapter.IDE;
import com.ti.dvt.ideadapter.IDECPU;
import com.ti.dvt.ideadapter.IDEProperties;

/**
 * Shows the debug sessions as the CPUs of its IDE.
 */
public class CCStudioIDEAdapter {

	private static final IDE s_ide = new IDE();
	private static final CCStudioIDEAdapter s_adapter = new CCStudioIDEAdapter();

	private IDEProperties m_properties = new IDEProperties();
	private IDebugSessionHandler m_debugSessionHandler = null;
	private IIDEHandler m_ideHandler = null;

	public static IDE getIDE() {
		return s_ide;
	}

	public static CCStudioIDEAdapter getAdapter() {
		return s_adapter;
	}

	public IDEProperties getProperties() {
		return m_properties;
	}

	public synchronized void setDebugSessionHandler(IDebugSessionHandler handler) {
		m_debugSessionHandler = handler;
	}

	public synchronized IDebugSessionHandler getDebugSessionHandler() {
		return m_debugSessionHandler;
	}

	public synchronized void setIDEHandler(IIDEHandler handler) {
		m_ideHandler = handler;
	}

	public synchronized IIDEHandler getIDEHandler() {
		return m_ideHandler;
	}

	public synchronized void debugSessionStarted(String sessionName) {
		if (findCPU(sessionName) == null) {
			s_ide.addCPU(new IDECPU(sessionName));
		}
	}

	public synchronized void debugSessionTerminated(String sessionName) {
		IDECPU cpu = findCPU(sessionName);
		if (cpu != null) {
			s_ide.removeCPU(cpu);
		}
	}

	public synchronized void debugSessionActivated(String sessionName) {
		IDECPU cpu = findCPU(sessionName);
		if (cpu != null) {
			s_ide.setCurrentCPU(cpu);
		}
	}

	/**
	 * A new debug server has no sessions yet.
	 */
	public synchronized void debugServerStarted() {
		for (IDECPU cpu : s_ide.getCPUList()) {
			s_ide.removeCPU(cpu);
		}
	}

	/**
	 * Compares each CPU's toString with the name and gives null when none matches, which every
	 * caller treats as nothing to do.
	 */
	private IDECPU findCPU(String sessionName) {
		for (IDECPU cpu : s_ide.getCPUList()) {
			if (cpu.toString().equals(sessionName)) {
				return cpu;
			}
		}
		return null;
	}
}
