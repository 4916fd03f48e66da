/*
 * Stand-in for the host workbench: only the members that the startup plug-in calls.
 */
package org.eclipse.jface.dialogs;

/**
 * The settings that a plug-in's dialogs keep, in named sections.
 */
public interface IDialogSettings {

	/**
	 * Returns the section of the given name, or <code>null</code> if there is
	 * none.
	 */
	public IDialogSettings getSection(String sectionName);

	/**
	 * Adds a new empty section of the given name, replacing any section of that
	 * name, and returns it.
	 */
	public IDialogSettings addNewSection(String sectionName);

	/**
	 * Sets the boolean setting of the given name.
	 */
	public void put(String key, boolean value);
}
