/*
 * Stand-in for the host workbench: only the members that the startup plug-in calls.
 */
package org.eclipse.jdt.core;

/**
 * A failure of the Java tooling.
 */
public class JavaModelException extends Exception {

	/**
	 * Serial version.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Wraps the exception that made the operation fail.
	 */
	public JavaModelException(Throwable cause) {
		super(cause);
	}
}
