/*
 * Stand-in for the host workbench: only the members that the startup plug-in calls.
 */
package org.eclipse.core.runtime;

/**
 * An activated plug-in.
 */
public class Plugin {

	/**
	 * The descriptor the plug-in was created from.
	 */
	private final IPluginDescriptor descriptor;

	/**
	 * Creates the plug-in of the given descriptor.
	 */
	public Plugin(IPluginDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	/**
	 * Returns the descriptor the plug-in was created from.
	 */
	public IPluginDescriptor getDescriptor() {
		return descriptor;
	}
}
