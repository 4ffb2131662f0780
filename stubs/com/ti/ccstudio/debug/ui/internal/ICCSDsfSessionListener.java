// Stands in for the host debugger's session listener interface.
package com.ti.ccstudio.debug.ui.internal;

import org.eclipse.cdt.dsf.service.DsfSession;

public interface ICCSDsfSessionListener {
	void connectToSession(DsfSession session);

	void disconnectFromSession(DsfSession session);

	void debugServerStarted();

	void debugServerTerminated();
}
