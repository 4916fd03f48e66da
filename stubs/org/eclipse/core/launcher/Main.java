/*
 * Stand-in for the host workbench: its launcher, doing the workbench's part at start-up and no
 * more.
 */
package org.eclipse.core.launcher;

import java.io.File;

import org.eclipse.core.internal.plugins.PluginRegistry;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPlugin;

/**
 * Starts the workbench: <code>Main -install &lt;eclipse folder&gt; -data
 * &lt;workspace folder&gt;</code> reads the plug-ins installed in the eclipse
 * folder and calls <code>earlyStartup()</code> of each one that extends
 * org.eclipse.ui.startup.
 */
public class Main {

	/**
	 * Starts the workbench with the given arguments.
	 */
	public static void main(String[] args) throws Exception {
		File install = null;
		File workspace = null;
		for (int i = 0; i + 1 < args.length; i += 2) {
			if (args[i].equals("-install")) install = new File(args[i + 1]);
			else if (args[i].equals("-data")) workspace = new File(args[i + 1]);
		}
		if (install == null || workspace == null) {
			System.err.println("Usage: Main -install <eclipse folder> -data <workspace folder>");
			return;
		}
		PluginRegistry registry = new PluginRegistry(new File(install, "plugins"));
		Platform.startup(registry, workspace);
		for (final IPluginDescriptor descriptor : registry.getStartupDescriptors()) {
			Platform.run(new SafeRunnable() {
				public void handleException(Throwable t) {
					WorkbenchPlugin.log("Unhandled Exception", new Status(IStatus.ERROR, PlatformUI.PLUGIN_ID, 0, "Unhandled Exception", t));
				}
				public void run() throws Exception {
					((IStartup) descriptor.getPlugin()).earlyStartup();
				}
			});
		}
	}
}
