/*
 * Stand-in for the host workbench: only the members that the startup plug-in calls.
 */
package org.eclipse.jface.preference;

/**
 * A plug-in's preferences.
 */
public interface IPreferenceStore {

	/**
	 * Returns the boolean preference of the given name, <code>false</code>
	 * when it is not set.
	 */
	public boolean getBoolean(String name);

	/**
	 * Sets the boolean preference of the given name.
	 */
	public void setValue(String name, boolean value);
}
