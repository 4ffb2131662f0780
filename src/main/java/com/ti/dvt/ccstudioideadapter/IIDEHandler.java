/*
 * Host services for the adapter: an async event job, int and long property reads, and project file
 * lookup.
 */
package com.ti.dvt.ccstudioideadapter;

import com.ti.dvt.debug.server.extensions.events.IAsyncEventJob;

public interface IIDEHandler {

	public IAsyncEventJob getAsyncEventJob();

	public int getIntProperty(String property);

	public long getLongProperty(String property);

	public String getProjectFile(String projectName, String filename);
}
