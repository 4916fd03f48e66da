/*
 * Stand-in for the host workbench: only the members that the startup plug-in calls.
 */
package org.eclipse.core.runtime;

import java.net.URL;

/**
 * An installed plug-in, as its manifest describes it.
 */
public interface IPluginDescriptor {

	/**
	 * Returns the plug-in's id.
	 */
	public String getUniqueIdentifier();

	/**
	 * Returns the plug-in's version.
	 */
	public PluginVersionIdentifier getVersionIdentifier();

	/**
	 * Returns the URL of the plug-in's install folder.
	 */
	public URL getInstallURL();

	/**
	 * Returns the plug-in, activating it the first time.
	 */
	public Plugin getPlugin();
}
