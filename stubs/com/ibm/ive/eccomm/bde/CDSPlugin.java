/*
 * Stand-in for the host workbench's CDS bundle tools: only the members that the startup plug-in
 * calls.
 */
package com.ibm.ive.eccomm.bde;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The CDS bundle tools' plug-in, which the host installs with itself.
 */
public class CDSPlugin extends AbstractUIPlugin {

	/**
	 * The plug-in's id.
	 */
	public static final String PLUGIN_ID = "com.ibm.ive.eccomm.bde";

	/**
	 * Creates the plug-in of the given descriptor.
	 */
	public CDSPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
	}

	/**
	 * Returns the plug-in, activating it the first time.
	 */
	public static CDSPlugin getDefault() {
		return (CDSPlugin) Platform.getPluginRegistry().getPluginDescriptor(PLUGIN_ID).getPlugin();
	}
}
