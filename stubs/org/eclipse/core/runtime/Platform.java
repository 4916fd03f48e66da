/*
 * Stand-in for the host workbench: only the members that the startup plug-in calls, and the
 * workspace and registry that the launcher starts it with.
 */
package org.eclipse.core.runtime;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * The running platform: its plug-in registry and its workspace.
 */
public final class Platform {

	/**
	 * The installed plug-ins.
	 */
	private static IPluginRegistry registry;

	/**
	 * The workspace folder.
	 */
	private static IPath location;

	/**
	 * Not instantiated.
	 */
	private Platform() {
	}

	/**
	 * Starts the platform with the given plug-ins on the given workspace.
	 */
	public static void startup(IPluginRegistry pluginRegistry, File workspace) {
		registry = pluginRegistry;
		location = new Path(workspace.getAbsolutePath());
	}

	/**
	 * Returns the workspace folder.
	 */
	public static IPath getLocation() {
		return location;
	}

	/**
	 * Returns the installed plug-ins.
	 */
	public static IPluginRegistry getPluginRegistry() {
		return registry;
	}

	/**
	 * Returns the file of the given name in the workspace's state folder of
	 * the given plug-in, <code>.metadata/.plugins/&lt;id&gt;</code>, which is
	 * created when missing.
	 */
	public static File getStateFile(String pluginId, String name) {
		File folder = location.append(".metadata/.plugins/" + pluginId).toFile();
		folder.mkdirs();
		return new File(folder, name);
	}

	/**
	 * Returns a local file URL for the given URL.  Plug-ins are installed in
	 * folders, so their URLs are file URLs already; any other cannot be
	 * resolved.
	 */
	public static URL resolve(URL url) throws IOException {
		if (!"file".equals(url.getProtocol())) throw new IOException("Cannot resolve " + url);
		return url;
	}

	/**
	 * Runs the code, handing any exception or linkage error it throws to
	 * its <code>handleException</code>.
	 */
	public static void run(ISafeRunnable code) {
		try {
			code.run();
		}
		catch (Exception | LinkageError e) {
			code.handleException(e);
		}
	}
}
