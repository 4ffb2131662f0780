/*
 * Relays debug-session lifecycle and selection changes from the debugger to a CCStudioIDEAdapter.
 * The constructor registers this handler with the adapter, starts a CCSSessionListener and
 * subscribes to debug context changes. A background thread then reports sessions that were already
 * selected. connectToSession attaches this object to a DSF session so the annotated handleEvent
 * methods receive thread and application events. Those events become debugSessionStarted or
 * debugSessionTerminated calls, and activated contexts become debugSessionActivated. dispose
 * undoes both registrations and is also reached from finalize.
 */
package com.ti.dvt.ccstudioideadapter;

import com.ti.ccstudio.debug.service.contexts.ApplicationDMContext;
import com.ti.ccstudio.debug.service.contexts.ContainerXDMContext;
import com.ti.ccstudio.debug.service.contexts.ThreadDMContext;
import com.ti.ccstudio.debug.service.events.AppStartedEvent;
import com.ti.ccstudio.debug.service.events.AppTerminatedEvent;
import com.ti.ccstudio.debug.service.events.ThreadStartedEvent;
import com.ti.ccstudio.debug.service.events.ThreadTerminatedEvent;
import com.ti.ccstudio.debug.ui.DebugUIUtils;
import com.ti.ccstudio.debug.ui.internal.CCSSessionListener;
import com.ti.ccstudio.debug.ui.internal.ICCSDsfSessionListener;
import com.ti.dvt.ideadapter.IDECPU;

import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.eclipse.cdt.dsf.datamodel.DMContexts;
import org.eclipse.cdt.dsf.service.DsfServiceEventHandler;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.debug.ui.contexts.IDebugContextListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;

public class DebugSessionHandler implements ICCSDsfSessionListener, IDebugContextListener,
		IDebugSessionHandler {

	/**
	 * The adapter.
	 */
	private CCStudioIDEAdapter m_ideAdapter = null;
	
	// Listener for DSF session events.
	private CCSSessionListener fCCSSessionListener;
	
	public DebugSessionHandler(CCStudioIDEAdapter ideAdapter) {
		
		m_ideAdapter = ideAdapter;
		m_ideAdapter.setDebugSessionHandler(this);
		
        fCCSSessionListener = new CCSSessionListener(this);
        fCCSSessionListener.init();

        DebugUITools.getDebugContextManager().addDebugContextListener(this);
			
		// The initial scan runs off the UI thread, but the selection query is pushed onto the
		// display thread with syncExec. The scan waits for that query before it reads m_contexts.
		new Thread() {
			// This is a field of the anonymous thread rather than a local, so the inner Runnable
			// can assign it.
			private Map<ApplicationDMContext, Set<ThreadDMContext>> m_contexts;
			
			public void run() {
				m_contexts = null;
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						try {
							m_contexts = DebugUIUtils.getSelectedAppAndThreadContexts();
						} catch (CoreException e) {
							e.printStackTrace();
						}
					}
				});
				// The result stays null when the query threw CoreException, and then nothing is
				// reported.
				if (m_contexts == null) return;
				
				for (ApplicationDMContext application : m_contexts.keySet()) {
					// Each selected application reports every one of its threads, not just the
					// selected thread contexts in the map's value sets.
					for (ThreadDMContext context : application.getThreads()) {
						String sessionName = context.getTask().getFullPathName();
						
						debugSessionStarted(sessionName);
					}
				}
			}
		}.start();
	}

	/**
	 * Shuts the session listener down and removes the debug context listener.
	 */
	protected void dispose() {
		fCCSSessionListener.shutdown();
		DebugUITools.getDebugContextManager().removeDebugContextListener(this);
	}
	
	@Override
	protected void finalize() throws Throwable {
		dispose();
	}
	
	public void debugServerStarted() {
		m_ideAdapter.debugServerStarted();
	}

	public void debugServerTerminated() {
		// Every CPU the IDE knows of is reported as terminated, with the CPU's toString as its
		// session name.
		for (IDECPU cpu : CCStudioIDEAdapter.getIDE().getCPUList())
		{
			debugSessionTerminated(cpu.toString());
		}
	}

	public void debugSessionStarted(String sessionName) {
		
		// A new session is announced and then at once made the active one.
		m_ideAdapter.debugSessionStarted(sessionName);
		m_ideAdapter.debugSessionActivated(sessionName);
	}

	public void debugSessionTerminated(String sessionName) {
		
		m_ideAdapter.debugSessionTerminated(sessionName);
	}

	public void connectToSession(DsfSession session) {
		// Registering here routes the DSF events to the handleEvent overloads below, which are
		// chosen by event type.
		session.addServiceEventListener(this, null);
	}
	public void disconnectFromSession(DsfSession session) {
		session.removeServiceEventListener(this);
	}

	@DsfServiceEventHandler
	public void handleEvent(ThreadStartedEvent event) {
		// The thread context is found as an ancestor of the event's context, and the session name
		// is its display name.
		ThreadDMContext threadCtx = DMContexts.getAncestorOfType(event.getDMContext(), ThreadDMContext.class);
		if (threadCtx != null) {
			debugSessionStarted(threadCtx.getDisplayName());
		}
	}

	@DsfServiceEventHandler
	public void handleEvent(ThreadTerminatedEvent event) {
		ThreadDMContext threadCtx = DMContexts.getAncestorOfType(event.getDMContext(), ThreadDMContext.class);
		if (threadCtx != null) {
			debugSessionTerminated(threadCtx.getDisplayName());
		}
	}

	@DsfServiceEventHandler
	public void handleEvent(AppStartedEvent event) {

		ApplicationDMContext appCtx = DMContexts.getAncestorOfType(event.getDMContext(), ApplicationDMContext.class);
		// Only threads grouped under the "Non Debuggable Devices" container are announced here;
		// without that container the event is ignored.
		ContainerXDMContext groupCtx = appCtx.getContainer("Non Debuggable Devices");
		if (groupCtx == null) {
			return;
		}

		if (groupCtx.getDisplayName().startsWith("Non Debuggable")) {
			for (ThreadDMContext threadCtx : groupCtx.getThreads()) {
				debugSessionStarted(threadCtx.getDisplayName());
			}
		}
	}

	@DsfServiceEventHandler
	public void handleEvent(AppTerminatedEvent event) {

		// When any application ends, sessions are closed for all IDE CPUs, not only that
		// application's.
		debugServerTerminated();
	}

	public void debugContextChanged(DebugContextEvent event) {
		
		// Only activation counts; other flag combinations leave the active session unchanged.
		if ((event.getFlags() & DebugContextEvent.ACTIVATED) > 0) {
			updateContext(event.getContext());
		}
	}
	
	protected void updateContext(ISelection selection) {
		
		ThreadDMContext threadCtx = null;
	    if (selection instanceof IStructuredSelection) {
	        Object source = ((IStructuredSelection)selection).getFirstElement();
	        
	        // Only the first element of a structured selection is examined. Any other selection
	        // type leaves threadCtx null and does nothing.
	        threadCtx = DebugUIUtils.getDebugThreadDMContext(source);
	    }
	    
	    if (threadCtx != null) {
	    	try {
	    		String sessionName = threadCtx.getTask().getFullPathName();
	    		m_ideAdapter.debugSessionActivated(sessionName);
	    	} catch (RuntimeException e) {
	    		// XPCOM exceptions are matched by class name, so neither class is needed at
	    		// compile time. All other runtime exceptions are rethrown.
	    		if (e.getClass().getName().equals("com.ti.xpcom.XPCOMException") || 
	    				e.getClass().getName().equals("org.mozilla.xpcom.XPCOMException")) {
	    			// This is a special case, ignore it.
	    		} else {
	    			throw e;
	    		}
	    	}
	    }
	}
	
	protected Vector<String> getSelectedSessions() {
		
		Vector<String> selectedSessions = new Vector<String>();
		
		try {
			for (ThreadDMContext context : DebugUIUtils.getDebugThreadDMContexts()) {
				String sessionName = context.getTask().getFullPathName();
				selectedSessions.add (sessionName);
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}  
		return selectedSessions;
	}
	
	public Vector<String> getSelectedDebugSessions() {
		
		final Vector<String> selectedSessions = new Vector<String>();
		
		// Thread id 1 is taken to be the UI thread. Any other caller blocks in syncExec while the
		// query runs there.
		if (Thread.currentThread().getId() != 1) {
			
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					selectedSessions.addAll(getSelectedSessions());
				}
			});
		} else {
			selectedSessions.addAll(getSelectedSessions());
		}
		
		return selectedSessions;
	}	
}
