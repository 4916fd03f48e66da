/*
 * Stand-in for the host workbench: the dialog settings that its plug-ins keep.
 */
package org.eclipse.jface.dialogs;

import java.util.Properties;

import org.eclipse.jface.preference.PreferenceStore;

/**
 * Dialog settings kept in a preferences file.  A section's settings are the
 * keys that start with its path, <code>&lt;section&gt;/</code>, and the key
 * of the path alone marks that the section exists.
 */
public class DialogSettings implements IDialogSettings {

	/**
	 * The file the settings are kept in.
	 */
	private final PreferenceStore store;

	/**
	 * The path of this section, "" for the top.
	 */
	private final String path;

	/**
	 * Creates the section of the given path in the given store.
	 */
	public DialogSettings(PreferenceStore store, String path) {
		this.store = store;
		this.path = path;
	}

	/*
	 * @see org.eclipse.jface.dialogs.IDialogSettings#addNewSection(String)
	 */
	public IDialogSettings addNewSection(String sectionName) {
		String sectionPath = path + sectionName + '/';
		Properties settings = store.load();
		settings.keySet().removeIf(key -> ((String) key).startsWith(sectionPath));
		settings.setProperty(sectionPath, "");
		store.save(settings);
		return new DialogSettings(store, sectionPath);
	}

	/*
	 * @see org.eclipse.jface.dialogs.IDialogSettings#getSection(String)
	 */
	public IDialogSettings getSection(String sectionName) {
		String sectionPath = path + sectionName + '/';
		if (store.load().containsKey(sectionPath)) return new DialogSettings(store, sectionPath);
		else return null;
	}

	/*
	 * @see org.eclipse.jface.dialogs.IDialogSettings#put(String, boolean)
	 */
	public void put(String key, boolean value) {
		store.setValue(path + key, value);
	}
}
