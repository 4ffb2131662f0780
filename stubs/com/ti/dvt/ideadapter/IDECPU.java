// Stands in for the adapter framework's CPU: a named CPU of an IDE.
package com.ti.dvt.ideadapter;

public class IDECPU {
	private final String m_name;

	public IDECPU(String name) {
		m_name = name;
	}

	public String toString() {
		return m_name;
	}
}
