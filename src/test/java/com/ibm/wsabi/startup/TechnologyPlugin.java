package com.ibm.wsabi.startup;

import java.util.Arrays;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.ui.IStartup;

/**
 * Test data: a technology plug-in whose early startup sets the classpath
 * variable that the startup plug-in reads after starting it (a variable named
 * by its id for the builder) to <code>/started/&lt;id&gt;</code>.
 */
public class TechnologyPlugin extends Plugin implements IStartup, StartupConstants {

	/**
	 * Creates the plug-in of the given descriptor.
	 */
	public TechnologyPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
	}

	/*
	 * @see org.eclipse.ui.IStartup#earlyStartup()
	 */
	public void earlyStartup() {
		String id = getDescriptor().getUniqueIdentifier();
		int index = Arrays.asList(EARLY_STARTUP_IDS).indexOf(id);
		try {
			JavaCore.setClasspathVariable(index < 0 ? id : CLASSPATH_VARIABLES[index], new Path("/started/" + id), null);
		}
		catch (JavaModelException e) {
			throw new IllegalStateException(e);
		}
	}
}
