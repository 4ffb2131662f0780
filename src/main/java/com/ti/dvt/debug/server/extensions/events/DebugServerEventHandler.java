/*
 * Callbacks for a queued server event: asyncHandleEvent handles it, then eventHandled reports it
 * done.
 */
package com.ti.dvt.debug.server.extensions.events;

import org.eclipse.core.runtime.IProgressMonitor;

public interface DebugServerEventHandler {

	public void asyncHandleEvent(ServerEvent event, IProgressMonitor monitor);

	public void eventHandled(ServerEvent event);
}
