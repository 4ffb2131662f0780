package com.ti.dvt.ccstudioideadapter;

import com.ti.dvt.ideadapter.IDE;
import com.ti.dvt.ideadapter.IDEAdapterManager;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends Plugin
{
	// The shared instance
	private static Activator plugin;

	private CCStudioIDEAdapter m_adapter = null;
	private DebugSessionHandler m_debugSessionHandler = null;
	private WindowHandler m_windowHandler = null;
	private IDEHandler m_ideHandler = null;
	private MyIDEAdapterManagerEventListener m_myIDEAdapterManagerEventListener = null;

	/**
	 * The constructor
	 */
	public Activator()
	{
		// The static instance is set before core plug-in initialization, so getDefault works from
		// here until stop clears it.
		plugin = this;
		
		// make sure the com.ti.dvt.core plug in- has been initialized
		com.ti.dvt.core.Activator.getDefault();
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static Activator getDefault()
	{
		return plugin;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception
	{
		super.start(context);
		
		m_myIDEAdapterManagerEventListener = new MyIDEAdapterManagerEventListener();
		// Handlers are not built here; setup and shutdown run only when the adapter manager
		// reports events 2 and 1.
		IDEAdapterManager.addEventListener(m_myIDEAdapterManagerEventListener);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception
	{
		// The listener is removed before shutdown so a late manager event cannot call setup again
		// while handlers are being disposed.
		IDEAdapterManager.removeEventListener(m_myIDEAdapterManagerEventListener);
		plugin = null;
		
		shutdown();
		
		super.stop(context);
	}
	
	/*
	 * initialize the adapter and its handlers
	 */
	public void setup()
	{
		IDE ide = IDEAdapterManager.getCurrentIDE();
		if (ide == CCStudioIDEAdapter.getIDE())
		{
			// A missing or non-"true" property parses as false, so handlers are built unless
			// scripting is explicitly "true".
			boolean bScript = Boolean.valueOf(System.getProperty("scripting")).booleanValue();
			if (bScript == false)
			{
	    		m_adapter = CCStudioIDEAdapter.getAdapter();
				m_debugSessionHandler = new DebugSessionHandler(m_adapter);
	    		m_windowHandler = new WindowHandler(m_adapter);
	    		m_ideHandler = new IDEHandler(m_adapter);
			}
		}		
		
	}

	/*
	 * shutdown the adapter
	 */
	public void shutdown()
	{
		// The handlers may be null if setup never ran or the IDE did not match, so each is
		// checked.
		if (m_windowHandler != null)
		{
			m_windowHandler.dispose();
		}
		
		if (m_debugSessionHandler != null)
		{
			m_debugSessionHandler.dispose();
		}

		if (m_ideHandler != null)
		{
			m_ideHandler.dispose();
		}

		// The adapter reference is kept; a later setup replaces it anyway.
		m_windowHandler = null;
		m_debugSessionHandler = null; 
		m_ideHandler = null;
	}

	public class MyIDEAdapterManagerEventListener implements IDEAdapterManager.IIDEAdapterManagerEventListener
	{
		public void onIDEAdapterManagerEvent(int event)
		{
			switch (event)
			{
			// event 1 tears the handlers down, event 2 sets them up
			case 1:
				shutdown();
				break;

			case 2:
				setup();
				break;

			default:
				break;
			}
		}
	}
}
