/*
 * Connects the debug UI plugin's preference store to the adapter and finds files inside workspace
 * projects. The constructor registers with the adapter and adds a preference listener. That
 * listener renames store keys to IDE property names before it forwards each change. The int and
 * long getters rename in the other direction before they read the store, so the two resolve
 * methods must stay mirror images. dispose removes the listener.
 */
package com.ti.dvt.ccstudioideadapter;

import com.ti.ccstudio.debug.ui.CCSDebugUIPlugin;
import com.ti.dvt.debug.server.extensions.events.AsyncEventJob;
import com.ti.dvt.debug.server.extensions.events.IAsyncEventJob;
import com.ti.dvt.ideadapter.IDEProperties;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class IDEHandler implements IIDEHandler {

	/**
	 * The adapter.
	 */
	private CCStudioIDEAdapter m_ideAdapter = null;
	private IPropertyChangeListener m_propertyChangeListener = null;

	///////////////////////////////////
	// IIDEHandler public methods
	///////////////////////////////////
	
	public static AbstractUIPlugin getDefault()
	{
		return CCSDebugUIPlugin.getDefault();
	}

	public IAsyncEventJob getAsyncEventJob()
	{
		// Each call builds a new job; none is cached.
		return new AsyncEventJob("job.cceideadapter");
	}
	
	public IDEHandler(CCStudioIDEAdapter ideAdapter) {
		
		m_ideAdapter = ideAdapter;
		m_ideAdapter.setIDEHandler(this);
		
		m_propertyChangeListener = new IPropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				
				// For example, a store change to "CONTINUE_REFRESH_INTERVAL" reaches the adapter
				// as IDEPROPERTY_CONTINUOUS_REFRESH_GRAPH_VIEWS. Other keys pass through
				// unchanged.
				String property = resolveProperty(event.getProperty());
				
				m_ideAdapter.getProperties().propertyChange(property, event.getNewValue());
			}};
		getDefault().getPreferenceStore().addPropertyChangeListener(m_propertyChangeListener);
	}

	protected void dispose() {
		getDefault().getPreferenceStore().removePropertyChangeListener(m_propertyChangeListener);
	}

	protected String resolveProperty(String property)
	{
		if (property.equals("CONTINUE_REFRESH_INTERVAL"))
		{
			return IDEProperties.IDEPROPERTY_CONTINUOUS_REFRESH_GRAPH_VIEWS;
		}
		
		return property;
	}
	
	protected String resolvePropertyCCStudio(String property)
	{
		if (property.equals(IDEProperties.IDEPROPERTY_CONTINUOUS_REFRESH_GRAPH_VIEWS))
		{
			return "CONTINUE_REFRESH_INTERVAL";
		}
		
		return property;
	}
	
	public int getIntProperty(String property)
	{
		property = resolvePropertyCCStudio(property);
		// The lookup uses the store's own key, so IDEPROPERTY_CONTINUOUS_REFRESH_GRAPH_VIEWS reads
		// "CONTINUE_REFRESH_INTERVAL".
		return getDefault().getPreferenceStore().getInt(property);
	}
	
	public long getLongProperty(String property)
	{
		property = resolvePropertyCCStudio(property);
		return getDefault().getPreferenceStore().getLong(property);
	}
	
	public String getProjectFile(String projectName, String filename)
	{
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		return findResourcePath(project, filename);
	}

	/**
	 * This is a depth-first search that returns the OS path of the first existing file whose name
	 * matches exactly, in member order. Folders are searched before later siblings. A container
	 * whose members cannot be listed yields null, so the search moves on to the next sibling.
	 */
	protected String findResourcePath(IContainer container, String filename)
	{
		IResource []memberResources;
		try {
			memberResources = container.members();
		} catch (CoreException e) {
			return null;
		}
		for (IResource resource : memberResources)
		{
			if (resource instanceof IContainer)
			{
				String result = findResourcePath((IContainer)resource, filename);
				if (result != null) return result;
			}
			else
			{
				// Only the file name is compared, so a duplicate name deeper in an earlier folder
				// wins over a later one.
				if (resource.getName().equals(filename) && resource.exists())
				{
					return resource.getLocation().toOSString();
				}
			}
		}
		return null;
	}
	
}
