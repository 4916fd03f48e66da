/*
 * Stand-in for the host workbench: only the members that the startup plug-in calls.
 */
package org.eclipse.core.runtime;

/**
 * The outcome of an operation.
 */
public interface IStatus {

	/**
	 * Severity of an error.
	 */
	public static final int ERROR = 4;

	/**
	 * Returns the exception behind the status, or <code>null</code>.
	 */
	public Throwable getException();
}
