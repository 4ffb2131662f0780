package com.ti.dvt.ccstudioideadapter;

import static org.junit.Assert.*;

import com.ti.ccstudio.debug.service.contexts.ApplicationDMContext;
import com.ti.ccstudio.debug.service.contexts.ThreadDMContext;
import com.ti.dvt.debug.server.extensions.events.DebugServerEventHandler;
import com.ti.dvt.debug.server.extensions.events.IAsyncEventJob;
import com.ti.dvt.debug.server.extensions.events.ServerEvent;
import com.ti.dvt.ideadapter.IDE;
import com.ti.dvt.ideadapter.IDEProperties;

import host.HostIDE;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;

public class ActivatorTest {

	private static BundleContext s_context;

	private CCStudioIDEAdapter m_adapter = CCStudioIDEAdapter.getAdapter();
	private Activator m_activator = new Activator();

	@BeforeClass
	public static void startFramework() throws Exception {
		// Creates the display on this thread, which SWT then takes as its UI thread.
		Display.getDefault();
		s_context = HostIDE.startFramework().getBundleContext();
	}

	@Before
	public void start() throws Exception {
		// Empties the selection before start, so none from an earlier test is seen.
		handle("select");
		m_activator.start(s_context);
		handle("ide on", "server start");
	}

	@After
	public void stop() throws Exception {
		m_activator.stop(s_context);
		System.clearProperty("scripting");
		handle("server end");
	}

	private static void handle(String... lines) {
		for (String line : lines) {
			HostIDE.handle(line);
		}
	}

	private static void assertCPUs(String expected) {
		IDE ide = CCStudioIDEAdapter.getIDE();
		// Gives, for example, "[cpu1, cpu2] cpu2", or "[] null" when nothing is current.
		assertEquals(expected, Arrays.toString(ide.getCPUList()) + " " + ide.getCurrentCPU());
	}

	@Test
	public void handlersAreBuiltOnlyForThisIDEWithoutScripting() throws Exception {
		handle("thread start app1 cpu1");
		assertCPUs("[cpu1] cpu1");
		// Cleared so later steps show whether a handler is rebuilt; with the IDE off cpu2 must not
		// be added, and with scripting set or the Activator stopped none may be built.
		m_adapter.setDebugSessionHandler(null);
		handle("ide off", "thread start app1 cpu2");
		assertCPUs("[cpu1] cpu1");
		System.setProperty("scripting", "true");
		handle("ide on");
		assertNull(m_adapter.getDebugSessionHandler());
		System.clearProperty("scripting");
		m_activator.stop(s_context);
		handle("ide on");
		assertNull(m_adapter.getDebugSessionHandler());
	}

	@Test
	public void tornDownHandlersStopListening() {
		// cpu2 is current when the IDE goes off; the later select, window and pref must change
		// neither it nor the properties.
		handle("thread start app1 cpu1", "select cpu1", "thread start app1 cpu2", "ide off", "select cpu1", "window", "pref late 1");
		assertCPUs("[cpu1, cpu2] cpu2");
		assertNull(m_adapter.getProperties().getProperty("late"));
	}

	@Test
	public void debuggerEventsStartAndEndSessions() {
		handle("thread start app1 cpu1", "thread start app1 cpu2");
		assertCPUs("[cpu1, cpu2] cpu2");
		// Ending the current session also leaves no current CPU.
		handle("thread end app1 cpu2");
		assertCPUs("[cpu1] null");
		handle("app start app2 dev1");
		assertCPUs("[cpu1, dev1] dev1");
		handle("app start app3");
		assertCPUs("[cpu1, dev1] dev1");
		// Must remove every CPU, app1's cpu1 included.
		handle("app end app2");
		assertCPUs("[] null");
		handle("thread start app1 cpu1", "server start");
		assertCPUs("[] null");
		handle("thread start app1 cpu1", "server end");
		assertCPUs("[] null");
	}

	@Test
	public void sessionsSelectedBeforeBuildAreReported() {
		// cpu1 is selected after server start cleared the CPUs; switching the IDE on must bring
		// back both app1 threads, cpu2 last and current.
		handle("thread start app1 cpu1", "thread start app1 cpu2", "server start", "select cpu1", "ide on");
		assertCPUs("[cpu1, cpu2] cpu2");
	}

	@Test
	public void selectionActivatesItsSessionAndIgnoresOnlyXPCOMExceptions() {
		handle("thread start app1 cpu1", "thread start app1 cpu2", "select cpu1");
		assertCPUs("[cpu1, cpu2] cpu1");
		// An XPCOMException from the name lookup must be swallowed, any other must reach the
		// caller, and neither changes the current CPU.
		select(new org.mozilla.xpcom.XPCOMException());
		try {
			select(new IllegalStateException());
			fail();
		} catch (IllegalStateException e) {
		}
		assertCPUs("[cpu1, cpu2] cpu1");
	}

	private static void select(RuntimeException exception) {
		ThreadDMContext thread = new ThreadDMContext("bad", new ApplicationDMContext("bad")) {
			public String getFullPathName() {
				throw exception;
			}
		};
		DebugUITools.getDebugContextManager().fireDebugContextChanged(new DebugContextEvent(new StructuredSelection(thread), DebugContextEvent.ACTIVATED));
	}

	@Test
	public void selectedSessionsAreReadFromAnyThread() {
		handle("thread start app1 cpu1", "thread start app1 cpu2", "select cpu1 cpu2");
		IDebugSessionHandler handler = m_adapter.getDebugSessionHandler();
		assertEquals("[cpu1, cpu2]", handler.getSelectedDebugSessions().toString());
		List<Vector<String>> result = new Vector<>();
		// Reads from a plain thread while this one pumps the display, so a read handed to the UI
		// thread can still finish.
		Thread thread = new Thread(() -> result.add(handler.getSelectedDebugSessions()));
		thread.start();
		while (thread.isAlive()) {
			Display.getDefault().readAndDispatch();
		}
		assertEquals("[[cpu1, cpu2]]", result.toString());
	}

	@Test
	public void windowAndTaskActivationActivateSessions() {
		// Window activation must make the selected cpu1 current again, although cpu2 started
		// later.
		handle("thread start app1 cpu1", "select cpu1", "thread start app1 cpu2", "window");
		assertCPUs("[cpu1, cpu2] cpu1");
		WindowHandler windowHandler = new WindowHandler(m_adapter);
		windowHandler.taskActivated("cpu2", null);
		windowHandler.dispose();
		assertCPUs("[cpu1, cpu2] cpu2");
	}

	@Test
	public void preferencesReachPropertiesUnderMappedNames() {
		handle("pref CONTINUE_REFRESH_INTERVAL 7", "pref other 8");
		// The preference name must map to the framework's name while other keys stay; values are
		// stored as strings that the handler parses.
		String mapped = IDEProperties.IDEPROPERTY_CONTINUOUS_REFRESH_GRAPH_VIEWS;
		assertEquals("7", m_adapter.getProperties().getProperty(mapped));
		assertEquals("8", m_adapter.getProperties().getProperty("other"));
		assertEquals(7, m_adapter.getIDEHandler().getIntProperty(mapped));
		assertEquals(8L, m_adapter.getIDEHandler().getLongProperty("other"));
	}

	@Test
	public void projectFilesAreFoundDepthFirst() throws Exception {
		File workspace = Files.createTempDirectory("workspace").toFile();
		// Stub members come sorted, so folder a precedes proj/main.c and a depth-first search
		// returns the nested file.
		File nested = new File(workspace, "proj/a/main.c");
		nested.getParentFile().mkdirs();
		nested.createNewFile();
		new File(workspace, "proj/main.c").createNewFile();
		System.setProperty("workspace", workspace.getPath());
		IIDEHandler handler = m_adapter.getIDEHandler();
		assertEquals(nested.getPath(), handler.getProjectFile("proj", "main.c"));
		assertNull(handler.getProjectFile("proj", "other.c"));
		// A missing project gives null too, not an exception.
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
		// The stale event must get no callbacks and the null one must arrive as ServerEvent.DUMMY,
		// each followed by eventHandled.
		job.queueEventHandler(handler, fresh);
		job.queueEventHandler(handler, stale);
		job.queueEventHandler(handler, null);
		job.schedule();
		((Job) job).join();
		assertEquals(Arrays.asList(fresh, "handled", ServerEvent.DUMMY, "handled"), handled);
		// preemptAndReset drops the queued event and a disposed job runs nothing, so four entries
		// remain.
		job.queueEventHandler(handler, fresh);
		job.preemptAndReset(true);
		job.schedule();
		((Job) job).join();
		job.dispose();
		job.queueEventHandler(handler, fresh);
		job.schedule();
		((Job) job).join();
		assertEquals(4, handled.size());
	}
}
