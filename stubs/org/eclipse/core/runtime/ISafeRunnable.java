/*
 * Stand-in for the host workbench: only the members that the startup plug-in calls.
 */
package org.eclipse.core.runtime;

/**
 * Code that <code>Platform.run</code> runs, handing what it throws to
 * <code>handleException</code>.
 */
public interface ISafeRunnable {

	/**
	 * Handles what <code>run</code> threw.
	 */
	public void handleException(Throwable exception);

	/**
	 * Runs the code.
	 */
	public void run() throws Exception;
}
