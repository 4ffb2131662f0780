/*
 * Tells the adapter which debug session is current whenever a workbench window gains focus. The
 * constructor subscribes to workbench window events. dispose unsubscribes and is also called from
 * finalize. Only activation acts; open, close and deactivate are ignored. taskActivated forwards a
 * session name directly.
 */
package com.ti.dvt.ccstudioideadapter;

import com.ti.ccstudio.debug.service.contexts.ThreadDMContext;
import com.ti.ccstudio.debug.ui.DebugUIUtils;

import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class WindowHandler implements IWindowListener {

	/**
	 * The adapter.
	 */
	private CCStudioIDEAdapter m_ideAdapter = null;

	public WindowHandler(CCStudioIDEAdapter ideAdapter) {
		
		m_ideAdapter = ideAdapter;
		PlatformUI.getWorkbench().addWindowListener(this);
	}

	protected void dispose() {
		PlatformUI.getWorkbench().removeWindowListener(this);
	}
	
	@Override
	protected void finalize() throws Throwable {
		dispose();
	}
	
	///////////////////////////////////
	// IWindowListener public methods
	///////////////////////////////////
	
	public void windowOpened(IWorkbenchWindow window) {
		
		// IGNORED
	}

	public void windowClosed(IWorkbenchWindow window) {
		
		// IGNORED
	}

	public void windowActivated(IWorkbenchWindow window) {
		
		try {
			// Any failure in the lookup is printed and swallowed, so the workbench's activation
			// handling is not interrupted.
			ThreadDMContext threadCtx =  DebugUIUtils.getActiveDebugThreadDMContext();
			if (threadCtx != null) {
				m_ideAdapter.debugSessionActivated(threadCtx.getDisplayName());
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void windowDeactivated(IWorkbenchWindow window) {
		
		// IGNORED
	}
	
	public void taskActivated(String sessionName, String taskName) {
		
		m_ideAdapter.debugSessionActivated(sessionName);
	}	
}
