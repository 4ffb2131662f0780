// Stands in for the host debugger's session tracker: tells its listener when the debug server starts and ends.
package com.ti.ccstudio.debug.ui.internal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.dsf.service.DsfSession;

public class CCSSessionListener {
	private static final List<CCSSessionListener> s_inited = new ArrayList<>();
	private static DsfSession s_session = null;

	private final ICCSDsfSessionListener m_listener;

	public CCSSessionListener(ICCSDsfSessionListener listener) {
		m_listener = listener;
	}

	public void init() {
		s_inited.add(this);
		if (s_session != null) {
			m_listener.connectToSession(s_session);
		}
	}

	public void shutdown() {
		if (s_inited.remove(this) && s_session != null) {
			m_listener.disconnectFromSession(s_session);
		}
	}

	public static DsfSession getSession() {
		return s_session;
	}

	public static void serverStarted() {
		s_session = new DsfSession();
		for (CCSSessionListener tracker : s_inited) {
			tracker.m_listener.debugServerStarted();
			tracker.m_listener.connectToSession(s_session);
		}
	}

	public static void serverEnded() {
		if (s_session == null) {
			return;
		}
		for (CCSSessionListener tracker : s_inited) {
			tracker.m_listener.disconnectFromSession(s_session);
			tracker.m_listener.debugServerTerminated();
		}
		s_session = null;
	}
}
