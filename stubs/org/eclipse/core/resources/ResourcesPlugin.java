// Stands in for the workspace plug-in: projects are the folders of the folder named by the system property "workspace".
package org.eclipse.core.resources;

import java.io.File;
import java.util.Arrays;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

public class ResourcesPlugin {
	private static class FileResource implements IResource {
		protected final File m_file;

		FileResource(File file) {
			m_file = file;
		}

		public String getName() {
			return m_file.getName();
		}

		public boolean exists() {
			return m_file.exists();
		}

		public IPath getLocation() {
			return new Path(m_file.getAbsolutePath());
		}
	}

	private static class FolderResource extends FileResource implements IProject {
		FolderResource(File folder) {
			super(folder);
		}

		public IResource[] members() throws CoreException {
			File[] files = m_file.listFiles();
			if (files == null) {
				throw new CoreException(Status.error(m_file + " does not exist"));
			}
			Arrays.sort(files);
			IResource[] members = new IResource[files.length];
			for (int i = 0; i < files.length; i++) {
				// Subfolders come back as IProject objects here, whereas Eclipse gives IFolder,
				// which is a container but no project.
				members[i] = files[i].isDirectory() ? new FolderResource(files[i]) : new FileResource(files[i]);
			}
			return members;
		}
	}

	public static IWorkspace getWorkspace() {
		File folder = new File(System.getProperty("workspace", System.getProperty("user.dir")));
		IWorkspaceRoot root = name -> new FolderResource(new File(folder, name));
		return () -> root;
	}
}
