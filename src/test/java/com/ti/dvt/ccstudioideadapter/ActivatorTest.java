package com.ti.dvt.ccstudioideadapter;

import static org.junit.Assert.*;

import com.ti.ccstudio.debug.service.contexts.ApplicationDMContext;
import com.ti.ccstudio.debug.service.contexts.ContainerXDMContext;
import com.ti.ccstudio.debug.service.contexts.ThreadDMContext;
import com.ti.ccstudio.debug.service.events.AppStartedEvent;
import com.ti.ccstudio.debug.service.events.AppTerminatedEvent;
import com.ti.ccstudio.debug.service.events.ThreadStartedEvent;
import com.ti.ccstudio.debug.service.events.ThreadTerminatedEvent;
import com.ti.ccstudio.debug.ui.CCSDebugUIPlugin;
import com.ti.ccstudio.debug.ui.internal.CCSSessionListener;
import com.ti.dvt.debug.server.extensions.events.DebugServerEventHandler;
import com.ti.dvt.debug.server.extensions.events.IAsyncEventJob;
import com.ti.dvt.debug.server.extensions.events.ServerEvent;
import com.ti.dvt.ideadapter.IDE;
import com.ti.dvt.ideadapter.IDEAdapterManager;
import com.ti.dvt.ideadapter.IDEProperties;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.launch.EquinoxFactory;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

public class ActivatorTest {

	private static Display s_display;
	private static BundleContext s_context;

	private CCStudioIDEAdapter m_adapter = CCStudioIDEAdapter.getAdapter();
	private Activator m_activator = new Activator();
	private ApplicationDMContext m_app = new ApplicationDMContext("app1");
	private ThreadDMContext m_cpu1 = new ThreadDMContext("cpu1", m_app);
	private ThreadDMContext m_cpu2 = new ThreadDMContext("cpu2", m_app);

	@BeforeClass
	public static void startFramework() throws Exception {
		s_display = Display.getDefault();
		Framework framework = new EquinoxFactory().newFramework(Map.of(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("osgi").toString()));
		framework.start();
		s_context = framework.getBundleContext();
	}

	@Before
	public void start() throws Exception {
		select();
		m_activator.start(s_context);
		ideOn();
		CCSSessionListener.serverStarted();
	}

	@After
	public void stop() throws Exception {
		m_activator.stop(s_context);
		System.clearProperty("scripting");
		CCSSessionListener.serverEnded();
	}

	private static void ideOn() {
		IDEAdapterManager.setCurrentIDE(CCStudioIDEAdapter.getIDE());
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			while (thread.getClass().getEnclosingClass() == DebugSessionHandler.class && thread.isAlive()) {
				s_display.readAndDispatch();
			}
		}
	}

	private static void dispatch(Object event) throws Exception {
		CCSSessionListener.getSession().dispatchEvent(event);
	}

	private static void select(Object... threads) {
		DebugUITools.getDebugContextManager().fireDebugContextChanged(new DebugContextEvent(new StructuredSelection(threads), DebugContextEvent.ACTIVATED));
	}

	private static void assertCPUs(String current, String... cpus) {
		IDE ide = CCStudioIDEAdapter.getIDE();
		assertEquals(Arrays.toString(cpus), Arrays.toString(ide.getCPUList()));
		assertEquals(current, Objects.toString(ide.getCurrentCPU(), null));
	}

	@Test
	public void handlersAreBuiltOnlyForThisIDEWithoutScripting() throws Exception {
		dispatch(new ThreadStartedEvent(m_cpu1));
		assertCPUs("cpu1", "cpu1");
		m_adapter.setDebugSessionHandler(null);
		IDEAdapterManager.setCurrentIDE(new IDE());
		dispatch(new ThreadStartedEvent(m_cpu2));
		assertCPUs("cpu1", "cpu1");
		System.setProperty("scripting", "true");
		ideOn();
		assertNull(m_adapter.getDebugSessionHandler());
		System.clearProperty("scripting");
		m_activator.stop(s_context);
		ideOn();
		assertNull(m_adapter.getDebugSessionHandler());
	}

	@Test
	public void debuggerEventsStartAndEndSessions() throws Exception {
		dispatch(new ThreadStartedEvent(m_cpu1));
		dispatch(new ThreadStartedEvent(m_cpu2));
		assertCPUs("cpu2", "cpu1", "cpu2");
		dispatch(new ThreadTerminatedEvent(m_cpu2));
		assertCPUs(null, "cpu1");
		ApplicationDMContext app2 = new ApplicationDMContext("app2");
		new ThreadDMContext("dev1", new ContainerXDMContext("Non Debuggable Devices", app2));
		dispatch(new AppStartedEvent(app2));
		assertCPUs("dev1", "cpu1", "dev1");
		dispatch(new AppStartedEvent(new ApplicationDMContext("app3")));
		assertCPUs("dev1", "cpu1", "dev1");
		dispatch(new AppTerminatedEvent(app2));
		assertCPUs(null);
		dispatch(new ThreadStartedEvent(m_cpu1));
		CCSSessionListener.serverStarted();
		assertCPUs(null);
		dispatch(new ThreadStartedEvent(m_cpu1));
		CCSSessionListener.serverEnded();
		assertCPUs(null);
	}

	@Test
	public void sessionsSelectedBeforeBuildAreReported() {
		select(m_cpu1);
		ideOn();
		assertCPUs("cpu2", "cpu1", "cpu2");
	}

	@Test
	public void selectionActivatesItsSessionAndIgnoresOnlyXPCOMExceptions() throws Exception {
		dispatch(new ThreadStartedEvent(m_cpu1));
		dispatch(new ThreadStartedEvent(m_cpu2));
		select(m_cpu1);
		assertCPUs("cpu1", "cpu1", "cpu2");
		select(failingThread(new org.mozilla.xpcom.XPCOMException()));
		try {
			select(failingThread(new IllegalStateException()));
			fail();
		} catch (IllegalStateException e) {
		}
		assertCPUs("cpu1", "cpu1", "cpu2");
	}

	private ThreadDMContext failingThread(RuntimeException exception) {
		return new ThreadDMContext("bad", m_app) {
			public String getFullPathName() {
				throw exception;
			}
		};
	}

	@Test
	public void selectedSessionsAreReadFromAnyThread() throws Exception {
		select(m_cpu1, m_cpu2);
		IDebugSessionHandler handler = m_adapter.getDebugSessionHandler();
		assertEquals("[cpu1, cpu2]", handler.getSelectedDebugSessions().toString());
		List<Vector<String>> result = new Vector<>();
		Thread thread = new Thread(() -> result.add(handler.getSelectedDebugSessions()));
		thread.start();
		while (thread.isAlive()) {
			s_display.readAndDispatch();
		}
		assertEquals("[[cpu1, cpu2]]", result.toString());
	}

	@Test
	public void windowAndTaskActivationActivateSessions() throws Exception {
		select(m_cpu1);
		dispatch(new ThreadStartedEvent(m_cpu1));
		dispatch(new ThreadStartedEvent(m_cpu2));
		PlatformUI.getWorkbench().activateWindow(new IWorkbenchWindow() {});
		assertCPUs("cpu1", "cpu1", "cpu2");
		WindowHandler windowHandler = new WindowHandler(m_adapter);
		windowHandler.taskActivated("cpu2", null);
		windowHandler.dispose();
		assertCPUs("cpu2", "cpu1", "cpu2");
	}

	@Test
	public void preferencesReachPropertiesUnderMappedNames() {
		CCSDebugUIPlugin.getDefault().getPreferenceStore().setValue("CONTINUE_REFRESH_INTERVAL", "7");
		CCSDebugUIPlugin.getDefault().getPreferenceStore().setValue("other", "8");
		assertEquals("7", m_adapter.getProperties().getProperty(IDEProperties.IDEPROPERTY_CONTINUOUS_REFRESH_GRAPH_VIEWS));
		assertEquals("8", m_adapter.getProperties().getProperty("other"));
		assertEquals(7, m_adapter.getIDEHandler().getIntProperty(IDEProperties.IDEPROPERTY_CONTINUOUS_REFRESH_GRAPH_VIEWS));
		assertEquals(8L, m_adapter.getIDEHandler().getLongProperty("other"));
	}

	@Test
	public void projectFilesAreFoundDepthFirst() throws Exception {
		File workspace = Files.createTempDirectory("workspace").toFile();
		File nested = new File(workspace, "proj/a/main.c");
		nested.getParentFile().mkdirs();
		nested.createNewFile();
		new File(workspace, "proj/main.c").createNewFile();
		System.setProperty("workspace", workspace.getPath());
		IIDEHandler handler = m_adapter.getIDEHandler();
		assertEquals(nested.getPath(), handler.getProjectFile("proj", "main.c"));
		assertNull(handler.getProjectFile("proj", "other.c"));
		assertNull(handler.getProjectFile("missing", "main.c"));
	}

	@Test
	public void asyncEventJobRunsFreshEventsInOrderUntilDisposed() throws Exception {
		List<Object> handled = new Vector<>();
		DebugServerEventHandler handler = new DebugServerEventHandler() {
			public void asyncHandleEvent(ServerEvent event, IProgressMonitor monitor) {
				handled.add(event);
			}

			public void eventHandled(ServerEvent event) {
				handled.add("handled");
			}
		};
		ServerEvent fresh = new ServerEvent();
		ServerEvent stale = new ServerEvent();
		stale.setProperty("isStale", true);
		IAsyncEventJob job = m_adapter.getIDEHandler().getAsyncEventJob();
		job.queueEventHandler(handler, fresh);
		job.queueEventHandler(handler, stale);
		job.queueEventHandler(handler, null);
		job.schedule();
		((Job) job).join();
		assertEquals(Arrays.asList(fresh, "handled", ServerEvent.DUMMY, "handled"), handled);
		job.queueEventHandler(handler, fresh);
		job.preemptAndReset(true);
		job.dispose();
		job.queueEventHandler(handler, fresh);
		job.schedule();
		((Job) job).join();
		assertEquals(4, handled.size());
	}
}
