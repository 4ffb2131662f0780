/*
 * Queue of handler and event pairs that a scheduled job runs in order.
 */
package com.ti.dvt.debug.server.extensions.events;

public interface IAsyncEventJob {

	public void dispose();

	public void queueEventHandler(DebugServerEventHandler handler, ServerEvent event);

	public void preemptAndReset(boolean block);

	public void schedule();
}
