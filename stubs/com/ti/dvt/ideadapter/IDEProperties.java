// Stands in for the adapter framework's IDE properties: values by name.
package com.ti.dvt.ideadapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IDEProperties {
	public static final String IDEPROPERTY_CONTINUOUS_REFRESH_GRAPH_VIEWS = "continuousRefreshGraphViews";

	private final Map<String, Object> m_values = new ConcurrentHashMap<>();

	public void propertyChange(String name, Object value) {
		m_values.put(name, value);
	}

	public Object getProperty(String name) {
		return m_values.get(name);
	}

	public String toString() {
		return m_values.toString();
	}
}
