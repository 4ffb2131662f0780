/*
 * Holds an event's data as named properties behind synchronized accessors.
 */
package com.ti.dvt.debug.server.extensions.events;

import java.util.HashMap;
import java.util.Map;

/**
 * A debug server event; its data are named properties.
 */
public class ServerEvent {
	public static final ServerEvent DUMMY = new ServerEvent();

	private Map<String, Object> properties = new HashMap<>();

	public synchronized void setProperty(String name, Object value) {
		this.properties.put(name, value);
	}

	public synchronized Object getProperty(String name, Object defaultValue) {
		// getOrDefault returns a stored null as null; the default comes only when the name was
		// never set.
		return this.properties.getOrDefault(name, defaultValue);
	}
}
