// Stands in for a debugger framework session: hands each event to its listeners' marked methods.
package org.eclipse.cdt.dsf.service;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.osgi.framework.Filter;

public class DsfSession {
	private final List<Object> m_listeners = new CopyOnWriteArrayList<>();

	public void addServiceEventListener(Object listener, Filter filter) {
		m_listeners.add(listener);
	}

	public void removeServiceEventListener(Object listener) {
		m_listeners.remove(listener);
	}

	/**
	 * Invokes handlers at once on the caller's thread; DSF itself submits dispatch to the session
	 * executor.
	 */
	public void dispatchEvent(Object event) throws InvocationTargetException, IllegalAccessException {
		for (Object listener : m_listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(DsfServiceEventHandler.class) && method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
	}
}
