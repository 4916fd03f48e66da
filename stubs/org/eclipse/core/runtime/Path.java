/*
 * Stand-in for the host workbench: only the members that the startup plug-in calls.
 */
package org.eclipse.core.runtime;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A file system path.  Empty and "." segments are dropped and ".." removes
 * the segment before it, so /opt/wsdd5.0/eclipse/plugins/p_1.0/ followed by
 * ../.. is /opt/wsdd5.0/eclipse.
 */
public class Path implements IPath {

	/**
	 * Whether the path starts at the root.
	 */
	private final boolean absolute;

	/**
	 * The resolved segments.
	 */
	private final List<String> segments = new ArrayList<String>();

	/**
	 * Creates a path from a string whose segments are separated by "/" or
	 * the platform separator.
	 */
	public Path(String fullPath) {
		this(fullPath.replace(File.separatorChar, '/').startsWith("/"));
		addSegments(fullPath);
	}

	/**
	 * Creates an empty path.
	 */
	private Path(boolean absolute) {
		this.absolute = absolute;
	}

	/**
	 * Adds the segments of the given path to this one, resolving "." and "..".
	 */
	private Path addSegments(String path) {
		String[] names = path.replace(File.separatorChar, '/').split("/");
		for (int i = 0; i < names.length; i++) {
			int last = segments.size() - 1;
			if (names[i].length() == 0 || names[i].equals(".")) continue;
			if (!names[i].equals("..")) segments.add(names[i]);
			else if (last >= 0 && !segments.get(last).equals("..")) segments.remove(last);
			// A ".." above the root stays the root.
			else if (!absolute) segments.add(names[i]);
		}
		return this;
	}

	/*
	 * @see org.eclipse.core.runtime.IPath#append(String)
	 */
	public IPath append(String path) {
		return copy(absolute, segments.size()).addSegments(path);
	}

	/**
	 * Returns a path with the first <code>count</code> segments of this one.
	 */
	private Path copy(boolean absolute, int count) {
		Path path = new Path(absolute);
		path.segments.addAll(segments.subList(0, count));
		return path;
	}

	/*
	 * @see org.eclipse.core.runtime.IPath#makeAbsolute()
	 */
	public IPath makeAbsolute() {
		return copy(true, segments.size());
	}

	/*
	 * @see org.eclipse.core.runtime.IPath#removeLastSegments(int)
	 */
	public IPath removeLastSegments(int count) {
		return copy(absolute, Math.max(0, segments.size() - count));
	}

	/*
	 * @see org.eclipse.core.runtime.IPath#toFile()
	 */
	public File toFile() {
		return new File(toString());
	}

	/**
	 * Returns the segments joined by "/", after a leading "/" when absolute.
	 */
	public String toString() {
		String path = String.join("/", segments);
		return absolute ? "/" + path : path;
	}
}
