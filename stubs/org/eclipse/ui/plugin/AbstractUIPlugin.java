/*
 * Stand-in for the host workbench: only the members that the startup plug-in calls.
 */
package org.eclipse.ui.plugin;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

/**
 * A plug-in with a user interface.  Its preferences and dialog settings are
 * kept in the workspace, in <code>.metadata/.plugins/&lt;id&gt;/</code>.
 */
public abstract class AbstractUIPlugin extends Plugin {

	/**
	 * Creates the plug-in of the given descriptor.
	 */
	public AbstractUIPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
	}

	/**
	 * Returns the plug-in's dialog settings, in <code>dialog_settings.ini</code>.
	 */
	public IDialogSettings getDialogSettings() {
		return new DialogSettings(new PreferenceStore(Platform.getStateFile(getDescriptor().getUniqueIdentifier(), "dialog_settings.ini")), "");
	}

	/**
	 * Returns the plug-in's preferences, in <code>pref_store.ini</code>.
	 */
	public IPreferenceStore getPreferenceStore() {
		return new PreferenceStore(Platform.getStateFile(getDescriptor().getUniqueIdentifier(), "pref_store.ini"));
	}
}
