/*
 * Stand-in for the host workbench's CDS bundle tools: only the members that the startup plug-in
 * calls.
 */
package com.ibm.ive.eccomm.bde.base;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

import com.ibm.ive.eccomm.bde.CDSPlugin;
import com.ibm.ive.eccomm.bde.base.internal.FileSystemTarget;

/**
 * The CDS directory targets.  They are kept in the workspace, in
 * <code>.metadata/.plugins/com.ibm.ive.eccomm.bde/targets.txt</code>, one
 * directory a line.
 */
public class TargetManager {

	/**
	 * Adds the directory at the given location as a target.
	 */
	public static void addDirectoryTarget(String location) {
		List<String> paths = readPaths();
		paths.add(new Path(location).toString());
		writePaths(paths);
	}

	/**
	 * Returns the directory targets.
	 */
	public static ITarget[] getDirectoryTargets() {
		List<String> paths = readPaths();
		ITarget[] targets = new ITarget[paths.size()];
		for (int i = 0; i < targets.length; i++) targets[i] = new FileSystemTarget(new Path(paths.get(i)));
		return targets;
	}

	/**
	 * Returns the file the targets are kept in.
	 */
	private static File getTargetsFile() {
		return Platform.getStateFile(CDSPlugin.PLUGIN_ID, "targets.txt");
	}

	/**
	 * Reads the targets' directories.
	 */
	private static List<String> readPaths() {
		try {
			File file = getTargetsFile();
			if (file.exists()) return new ArrayList<String>(Files.readAllLines(file.toPath()));
			else return new ArrayList<String>();
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Removes the given directory target.
	 */
	public static void removeDirectoryTarget(ITarget target) {
		List<String> paths = readPaths();
		paths.remove(((FileSystemTarget) target).getPath().toString());
		writePaths(paths);
	}

	/**
	 * Writes the targets' directories.
	 */
	private static void writePaths(List<String> paths) {
		try {
			Files.write(getTargetsFile().toPath(), paths);
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
