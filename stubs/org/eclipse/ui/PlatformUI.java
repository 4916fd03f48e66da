/*
 * Stand-in for the host workbench: only the members that the startup plug-in calls.
 */
package org.eclipse.ui;

/**
 * The workbench's user interface.
 */
public final class PlatformUI {

	/**
	 * The id of the workbench's user interface plug-in.
	 */
	public static final String PLUGIN_ID = "org.eclipse.ui";

	/**
	 * Not instantiated.
	 */
	private PlatformUI() {
	}
}
