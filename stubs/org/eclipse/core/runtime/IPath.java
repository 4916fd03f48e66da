/*
 * Stand-in for the host workbench: only the members that the startup plug-in calls.
 */
package org.eclipse.core.runtime;

import java.io.File;

/**
 * A path of segments separated by "/", with "." and ".." segments resolved.
 */
public interface IPath {

	/**
	 * Returns this path followed by the given relative path.
	 */
	public IPath append(String path);

	/**
	 * Returns this path without its last <code>count</code> segments.
	 */
	public IPath removeLastSegments(int count);

	/**
	 * Returns this path starting at the root.
	 */
	public IPath makeAbsolute();

	/**
	 * Returns the file this path names.
	 */
	public File toFile();
}
