/*
 * Stand-in for the host workbench: only the members that the startup plug-in calls.
 */
package org.eclipse.core.runtime;

/**
 * A status with a severity, the id of the plug-in it comes from, a code, a
 * message and an optional exception.
 */
public class Status implements IStatus {

	/**
	 * The severity.
	 */
	private final int severity;

	/**
	 * The id of the plug-in it comes from.
	 */
	private final String pluginId;

	/**
	 * The plug-in's own code.
	 */
	private final int code;

	/**
	 * The message.
	 */
	private final String message;

	/**
	 * The exception, or <code>null</code>.
	 */
	private final Throwable exception;

	/**
	 * Creates a status.
	 */
	public Status(int severity, String pluginId, int code, String message, Throwable exception) {
		this.severity = severity;
		this.pluginId = pluginId;
		this.code = code;
		this.message = message;
		this.exception = exception;
	}

	/*
	 * @see org.eclipse.core.runtime.IStatus#getException()
	 */
	public Throwable getException() {
		return exception;
	}

	/**
	 * Returns the status in one line, as the log writes it.
	 */
	public String toString() {
		return "!ENTRY " + pluginId + " " + severity + " " + code + " " + message;
	}
}
