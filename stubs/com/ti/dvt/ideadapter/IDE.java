// Stands in for the adapter framework's IDE: its CPUs and its current CPU.
package com.ti.dvt.ideadapter;

import java.util.ArrayList;
import java.util.List;

public class IDE {
	private final List<IDECPU> m_cpus = new ArrayList<>();
	private IDECPU m_currentCPU = null;

	public synchronized IDECPU[] getCPUList() {
		return m_cpus.toArray(new IDECPU[0]);
	}

	public synchronized void addCPU(IDECPU cpu) {
		m_cpus.add(cpu);
	}

	public synchronized void removeCPU(IDECPU cpu) {
		m_cpus.remove(cpu);
		if (m_currentCPU == cpu) {
			m_currentCPU = null;
		}
	}

	public synchronized IDECPU getCurrentCPU() {
		return m_currentCPU;
	}

	public synchronized void setCurrentCPU(IDECPU cpu) {
		m_currentCPU = cpu;
	}
}
