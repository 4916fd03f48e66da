/*
 * Stand-in for the host workbench's CDS bundle tools: only the members that the startup plug-in
 * calls.
 */
package com.ibm.ive.eccomm.bde.base.internal;

import org.eclipse.core.runtime.IPath;

import com.ibm.ive.eccomm.bde.base.ITarget;

/**
 * A directory of the file system where CDS looks for bundles.
 */
public class FileSystemTarget implements ITarget {

	/**
	 * The directory.
	 */
	private final IPath path;

	/**
	 * Creates the target of the given directory.
	 */
	public FileSystemTarget(IPath path) {
		this.path = path;
	}

	/**
	 * Returns the directory.
	 */
	public IPath getPath() {
		return path;
	}
}
