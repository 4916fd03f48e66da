/*
 * Stand-in for the host workbench: only the members that the startup plug-in calls.
 */
package org.eclipse.jdt.core;

import java.io.UncheckedIOException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.PreferenceStore;

/**
 * The Java tooling's classpath variables.  They are kept in the workspace,
 * in <code>.metadata/.plugins/org.eclipse.jdt.core/pref_store.ini</code>, one
 * <code>org.eclipse.jdt.core.classpathVariable.&lt;NAME&gt;=&lt;path&gt;</code>
 * a line.
 */
public final class JavaCore {

	/**
	 * The id of the Java tooling's plug-in.
	 */
	private static final String PLUGIN_ID = "org.eclipse.jdt.core";

	/**
	 * The key of a classpath variable is this followed by its name.
	 */
	private static final String CLASSPATH_VARIABLE_PREFIX = PLUGIN_ID + ".classpathVariable.";

	/**
	 * Not instantiated.
	 */
	private JavaCore() {
	}

	/**
	 * Returns the path of the given classpath variable, or <code>null</code>
	 * if it is not defined.
	 */
	public static IPath getClasspathVariable(String variableName) {
		String path = getStore().getString(CLASSPATH_VARIABLE_PREFIX + variableName);
		if (path.length() == 0) return null;
		else return new Path(path);
	}

	/**
	 * Returns the store in which the variables are kept.
	 */
	private static PreferenceStore getStore() {
		return new PreferenceStore(Platform.getStateFile(PLUGIN_ID, "pref_store.ini"));
	}

	/**
	 * Sets the given classpath variable to the given path, replacing any path
	 * it had.
	 */
	public static void setClasspathVariable(String variableName, IPath path, IProgressMonitor monitor) throws JavaModelException {
		try {
			getStore().setValue(CLASSPATH_VARIABLE_PREFIX + variableName, path.toString());
		}
		catch (UncheckedIOException e) {
			throw new JavaModelException(e);
		}
	}
}
