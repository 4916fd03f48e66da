/*
 * Stand-in for the host workbench: the preferences file behind its stores and settings.
 */
package org.eclipse.jface.preference;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Preferences kept in a properties file.  Each call reads the file, and each
 * change writes it, so a later start sees what an earlier one stored.
 */
public class PreferenceStore implements IPreferenceStore {

	/**
	 * The properties file.
	 */
	private final File file;

	/**
	 * Creates a store kept in the given file.
	 */
	public PreferenceStore(File file) {
		this.file = file;
	}

	/*
	 * @see org.eclipse.jface.preference.IPreferenceStore#getBoolean(String)
	 */
	public boolean getBoolean(String name) {
		return Boolean.parseBoolean(getString(name));
	}

	/**
	 * Returns the preference of the given name, "" when it is not set.
	 */
	public String getString(String name) {
		return load().getProperty(name, "");
	}

	/**
	 * Reads the preferences from the file; none when it does not exist.
	 */
	public Properties load() {
		Properties preferences = new Properties();
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				preferences.load(in);
			}
			catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return preferences;
	}

	/**
	 * Writes the preferences to the file.
	 */
	public void save(Properties preferences) {
		try (OutputStream out = new FileOutputStream(file)) {
			preferences.store(out, null);
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/*
	 * @see org.eclipse.jface.preference.IPreferenceStore#setValue(String, boolean)
	 */
	public void setValue(String name, boolean value) {
		setValue(name, String.valueOf(value));
	}

	/**
	 * Sets the preference of the given name.
	 */
	public void setValue(String name, String value) {
		Properties preferences = load();
		preferences.setProperty(name, value);
		save(preferences);
	}
}
