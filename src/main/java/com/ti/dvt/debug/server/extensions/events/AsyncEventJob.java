/*
 * Runs queued event handlers one at a time as a system Eclipse job. queueEventHandler appends a
 * handler and its event to two parallel lists. run removes one pair at a time, skips events marked
 * isStale, then calls asyncHandleEvent and eventHandled. preemptAndReset cancels the job,
 * optionally waits for it to finish, and empties both lists. dispose does this once, after which
 * queueing is ignored.
 */
package com.ti.dvt.debug.server.extensions.events;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class AsyncEventJob extends Job implements IAsyncEventJob {
	private List<DebugServerEventHandler> eventHandlerQueue;
	/**
	 * The event at each index belongs to the handler at the same index in eventHandlerQueue. Both
	 * lists change only under that list's lock, so the pairs stay aligned.
	 */
	private List<ServerEvent> eventQueue;
	private boolean isDisposed;

	public AsyncEventJob(String name) {
		super(name);
		this.eventHandlerQueue = new LinkedList<>();
		this.eventQueue = new LinkedList<>();
		setSystem(true);
	}

	@Override
	public synchronized void dispose() {
		if (this.isDisposed)
			return;

		this.isDisposed = true;

		preemptAndReset(true);
	}

	public boolean shouldRun() {
		return !this.eventHandlerQueue.isEmpty() && !this.isDisposed;
	}

	protected IStatus run(IProgressMonitor monitor) {
		if (monitor == null)
			monitor = new NullProgressMonitor();

		while (!monitor.isCanceled() && shouldRun()) {
			DebugServerEventHandler handler = null;
			ServerEvent event = null;

			// Retrieve the next handler in queue
			synchronized (this.eventHandlerQueue) {
				// shouldRun reads the list without the lock, and a concurrent reset may have
				// cleared it since then.
				if (this.eventHandlerQueue.isEmpty()) {
					return Status.CANCEL_STATUS;
				}
				handler = this.eventHandlerQueue.remove(0);
				event = this.eventQueue.remove(0);
			}

			// A stale event is dropped without eventHandled being called for its handler.
			boolean isStale = (Boolean) event.getProperty("isStale", false);
			if (isStale) {
				continue;
			}
			// Handle the event.
			handler.asyncHandleEvent(event, monitor);

			// Indicate that the event was handled.
			handler.eventHandled(event);
		}

		if (monitor.isCanceled()) {
			return Status.CANCEL_STATUS;
		}

		return Status.OK_STATUS;
	}

	@Override
	public void queueEventHandler(DebugServerEventHandler handler, ServerEvent event) {
		if (this.isDisposed)
			return;

		synchronized (this.eventHandlerQueue) {
			this.eventHandlerQueue.add(handler);
			// A null event becomes ServerEvent.DUMMY, so run can call getProperty on every event
			// it removes.
			this.eventQueue.add((event != null ? event : ServerEvent.DUMMY));
		}
	}

	@Override
	public void preemptAndReset(boolean block) {
		boolean preempted = cancel();

		// cancel returns false for a running job. Waiting is skipped on the job's own thread,
		// which would otherwise wait on itself.
		if (!preempted && block) {
			try {
				if (getThread() != Thread.currentThread()) {
					join(); // wait for it to exit
				}
			} catch (InterruptedException ignored) {
			}
		}

		synchronized (this.eventHandlerQueue) {
			this.eventHandlerQueue.clear();
			this.eventQueue.clear();
		}
	}
}
