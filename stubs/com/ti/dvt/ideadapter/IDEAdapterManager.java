// Stands in for the adapter framework's manager: the current IDE and the listeners told when it changes.
package com.ti.dvt.ideadapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IDEAdapterManager {
	public interface IIDEAdapterManagerEventListener {
		public void onIDEAdapterManagerEvent(int event);
	}

	private static final List<IIDEAdapterManagerEventListener> s_listeners = new CopyOnWriteArrayList<>();
	private static IDE s_currentIDE = null;

	public static void addEventListener(IIDEAdapterManagerEventListener listener) {
		s_listeners.add(listener);
	}

	public static void removeEventListener(IIDEAdapterManagerEventListener listener) {
		s_listeners.remove(listener);
	}

	public static synchronized IDE getCurrentIDE() {
		return s_currentIDE;
	}

	public static synchronized void setCurrentIDE(IDE ide) {
		for (IIDEAdapterManagerEventListener listener : s_listeners) {
			listener.onIDEAdapterManagerEvent(1);
		}
		s_currentIDE = ide;
		for (IIDEAdapterManagerEventListener listener : s_listeners) {
			listener.onIDEAdapterManagerEvent(2);
		}
	}
}
