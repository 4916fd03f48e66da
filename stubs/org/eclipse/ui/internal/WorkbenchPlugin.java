/*
 * Stand-in for the host workbench: only the members that the startup plug-in calls.
 */
package org.eclipse.ui.internal;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;

/**
 * The workbench's log, the workspace's <code>.metadata/.log</code>.
 */
public class WorkbenchPlugin {

	/**
	 * Appends the message to the log.
	 */
	public static void log(String message) {
		append(message + System.lineSeparator());
	}

	/**
	 * Appends the message and the status, with its exception's stack trace,
	 * to the log.
	 */
	public static void log(String message, IStatus status) {
		StringWriter entry = new StringWriter();
		PrintWriter out = new PrintWriter(entry);
		out.println(message);
		out.println(status);
		if (status.getException() != null) status.getException().printStackTrace(out);
		out.flush();
		append(entry.toString());
	}

	/**
	 * Appends the text to the log file.
	 */
	private static void append(String text) {
		try {
			Path log = Platform.getLocation().append(".metadata/.log").toFile().toPath();
			Files.createDirectories(log.getParent());
			Files.writeString(log, text, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
