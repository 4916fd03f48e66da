/*
 * Stand-in for the host workbench: only the members that the startup plug-in calls.
 */
package org.eclipse.core.runtime;

/**
 * A plug-in version: major.minor.service, then an optional qualifier.
 * Missing numbers are 0, so "1.1" is 1.1.0.
 */
public final class PluginVersionIdentifier {

	/**
	 * The version in its full form.
	 */
	private final String version;

	/**
	 * Parses a version such as "1.1.0".
	 */
	public PluginVersionIdentifier(String version) {
		String[] parts = version.trim().split("\\.", 4);
		int[] numbers = new int[3];
		for (int i = 0; i < numbers.length && i < parts.length; i++) numbers[i] = Integer.parseInt(parts[i]);
		this.version = numbers[0] + "." + numbers[1] + "." + numbers[2] + (parts.length > 3 ? "." + parts[3] : "");
	}

	/**
	 * Returns the version in its full form.
	 */
	public String toString() {
		return version;
	}
}
