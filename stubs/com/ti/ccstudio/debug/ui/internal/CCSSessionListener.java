// Stands in for the host debugger's session tracker: once inited, it tells its listener when the debug server starts and ends.
package com.ti.ccstudio.debug.ui.internal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.cdt.dsf.service.DsfSession;

public class CCSSessionListener {
	private static final List<CCSSessionListener> s_inited = new CopyOnWriteArrayList<>();
	private static DsfSession s_session = null;

	private final ICCSDsfSessionListener m_listener;
	private DsfSession m_connected = null;

	public CCSSessionListener(ICCSDsfSessionListener listener) {
		m_listener = listener;
	}

	public void init() {
		s_inited.add(this);
	}

	public void shutdown() {
		s_inited.remove(this);
		disconnect();
	}

	private synchronized void disconnect() {
		if (m_connected != null) {
			m_listener.disconnectFromSession(m_connected);
			m_connected = null;
		}
	}

	public static synchronized DsfSession getSession() {
		return s_session;
	}

	public static synchronized void serverStarted() {
		s_session = new DsfSession();
		for (CCSSessionListener tracker : s_inited) {
			tracker.m_listener.debugServerStarted();
			tracker.m_listener.connectToSession(s_session);
			tracker.m_connected = s_session;
		}
	}

	public static synchronized void serverEnded() {
		if (s_session == null) {
			return;
		}
		for (CCSSessionListener tracker : s_inited) {
			tracker.disconnect();
			tracker.m_listener.debugServerTerminated();
		}
		s_session = null;
	}
}
