/*
 * Stand-in for the host workbench: only the members that the startup plug-in calls.
 */
package org.eclipse.ui;

/**
 * A plug-in that the workbench starts early, when it extends
 * org.eclipse.ui.startup.
 */
public interface IStartup {

	/**
	 * Called once when the workbench starts.
	 */
	public void earlyStartup();
}
