/*
 * Stand-in for the host workbench: only the members that the startup plug-in calls.
 */
package org.eclipse.core.runtime;

/**
 * The plug-ins that are installed.
 */
public interface IPluginRegistry {

	/**
	 * Returns the descriptor of the plug-in with the given id, or
	 * <code>null</code> if it is not installed.
	 */
	public IPluginDescriptor getPluginDescriptor(String pluginId);
}
