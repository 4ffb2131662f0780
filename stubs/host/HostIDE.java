// Stands in for the host IDE: starts the plug-in on a real OSGi framework; each input line is one host event.
package host;

import com.ti.ccstudio.debug.service.contexts.ApplicationDMContext;
import com.ti.ccstudio.debug.service.contexts.ContainerXDMContext;
import com.ti.ccstudio.debug.service.contexts.ThreadDMContext;
import com.ti.ccstudio.debug.service.events.AppStartedEvent;
import com.ti.ccstudio.debug.service.events.AppTerminatedEvent;
import com.ti.ccstudio.debug.service.events.ThreadStartedEvent;
import com.ti.ccstudio.debug.service.events.ThreadTerminatedEvent;
import com.ti.ccstudio.debug.ui.CCSDebugUIPlugin;
import com.ti.ccstudio.debug.ui.internal.CCSSessionListener;
import com.ti.dvt.ccstudioideadapter.Activator;
import com.ti.dvt.ccstudioideadapter.CCStudioIDEAdapter;
import com.ti.dvt.ccstudioideadapter.DebugSessionHandler;
import com.ti.dvt.ccstudioideadapter.IIDEHandler;
import com.ti.dvt.debug.server.extensions.events.DebugServerEventHandler;
import com.ti.dvt.debug.server.extensions.events.IAsyncEventJob;
import com.ti.dvt.debug.server.extensions.events.ServerEvent;
import com.ti.dvt.ideadapter.IDE;
import com.ti.dvt.ideadapter.IDEAdapterManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.launch.EquinoxFactory;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

public class HostIDE {
	private static final Map<String, ApplicationDMContext> s_applications = new HashMap<>();
	private static final Map<String, ThreadDMContext> s_threads = new HashMap<>();
	private static volatile boolean s_done = false;

	public static Framework startFramework() throws Exception {
		Framework framework = new EquinoxFactory().newFramework(Map.of(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("osgi").toString()));
		framework.start();
		return framework;
	}

	public static void main(String[] args) throws Exception {
		Display display = Display.getDefault();
		Framework framework = startFramework();
		Activator activator = new Activator();
		activator.start(framework.getBundleContext());
		new Thread(() -> {
			new BufferedReader(new InputStreamReader(System.in)).lines().forEach(line -> display.syncExec(() -> handle(line)));
			s_done = true;
			display.wake();
		}).start();
		while (!s_done) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		activator.stop(framework.getBundleContext());
		framework.stop();
	}

	public static void handle(String line) {
		String[] words = line.trim().split("\\s+");
		String[] names = Arrays.copyOfRange(words, 1, words.length);
		boolean start = names.length > 0 && names[0].matches("start|on");
		IIDEHandler ideHandler = CCStudioIDEAdapter.getAdapter().getIDEHandler();
		try {
			switch (words[0]) {
			case "ide":
				IDEAdapterManager.setCurrentIDE(start ? CCStudioIDEAdapter.getIDE() : new IDE());
				for (Thread thread : Thread.getAllStackTraces().keySet()) {
					while (thread.getClass().getEnclosingClass() == DebugSessionHandler.class && thread.isAlive()) {
						Display.getDefault().readAndDispatch();
					}
				}
				break;
			case "server":
				if (start) {
					CCSSessionListener.serverStarted();
				} else {
					CCSSessionListener.serverEnded();
				}
				break;
			case "thread":
				ApplicationDMContext application = s_applications.computeIfAbsent(words[2], ApplicationDMContext::new);
				ThreadDMContext thread = s_threads.computeIfAbsent(words[3], cpu -> new ThreadDMContext(cpu, application));
				dispatch(start ? new ThreadStartedEvent(thread) : new ThreadTerminatedEvent(thread));
				break;
			case "app":
				ApplicationDMContext app = start ? new ApplicationDMContext(words[2]) : s_applications.get(words[2]);
				s_applications.put(words[2], app);
				ContainerXDMContext devices = words.length > 3 ? new ContainerXDMContext("Non Debuggable Devices", app) : null;
				for (int i = 3; i < words.length; i++) {
					s_threads.put(words[i], new ThreadDMContext(words[i], devices));
				}
				dispatch(start ? new AppStartedEvent(app) : new AppTerminatedEvent(app));
				break;
			case "select":
				Object[] threads = Arrays.stream(names).map(s_threads::get).toArray();
				DebugUITools.getDebugContextManager().fireDebugContextChanged(new DebugContextEvent(new StructuredSelection(threads), DebugContextEvent.ACTIVATED));
				break;
			case "window":
				PlatformUI.getWorkbench().activateWindow(new IWorkbenchWindow() {});
				break;
			case "pref":
				CCSDebugUIPlugin.getDefault().getPreferenceStore().setValue(words[1], words[2]);
				System.out.println("properties " + CCStudioIDEAdapter.getAdapter().getProperties());
				break;
			case "get":
				System.out.println(ideHandler.getIntProperty(words[1]) + " " + ideHandler.getLongProperty(words[1]));
				break;
			case "file":
				System.out.println(ideHandler.getProjectFile(words[1], words[2]));
				break;
			case "selected":
				System.out.println(CCStudioIDEAdapter.getAdapter().getDebugSessionHandler().getSelectedDebugSessions());
				break;
			case "events":
				IAsyncEventJob job = ideHandler.getAsyncEventJob();
				for (String name : names) {
					ServerEvent event = new ServerEvent();
					event.setProperty("isStale", name.startsWith("stale:"));
					job.queueEventHandler(new DebugServerEventHandler() {
						public void asyncHandleEvent(ServerEvent handled, IProgressMonitor monitor) {
							System.out.println("handled " + name);
						}

						public void eventHandled(ServerEvent handled) {
						}
					}, event);
				}
				job.schedule();
				((Job) job).join();
				break;
			default:
				System.out.println("usage: ide|server|thread|app|select|window|pref|get|file|selected|events ... (see README)");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		IDE ide = CCStudioIDEAdapter.getIDE();
		System.out.println("cpus " + Arrays.toString(ide.getCPUList()) + " current " + ide.getCurrentCPU());
	}

	private static void dispatch(Object event) throws Exception {
		CCSSessionListener.getSession().dispatchEvent(event);
	}
}
