package com.ibm.wsabi.startup;

import com.ibm.ive.eccomm.bde.CDSPlugin;
import com.ibm.ive.eccomm.bde.base.ITarget;
import com.ibm.ive.eccomm.bde.base.TargetManager;
import com.ibm.ive.eccomm.bde.base.internal.FileSystemTarget;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * This class handles the details of adding entries to the CDS bundle
 * list.
 * 
 */
public class CdsUtility {
	
	/**
	 * Adds the given fully-qualified directory location to the
	 * list of bundle locations in CDS.
	 */
	public void addBundleLocation(String location) {
		// The location string is handed to CDS unchanged; callers build it from a resolved
		// classpath variable, optionally followed by a sub-path.
		TargetManager.addDirectoryTarget(location);
	}

	/**
	 * This method iterates through the list of directory targets maintained in 
	 * CDS and removes any file system entries whose path contains "jxe".
	 */
	public void removeAllJxeEntries() {
		ITarget[] targets = TargetManager.getDirectoryTargets();
		for (int i = 0; i < targets.length; i++) {
			// Only file system targets have a path to test, so targets of any other kind are
			// always kept.
			if (targets[i] instanceof FileSystemTarget) {
				FileSystemTarget target = (FileSystemTarget) targets[i];
				IPath path = target.getPath();
				// The match is a case-sensitive substring test anywhere in the path. A directory
				// such as /opt/p3ml/jxe_bundles is removed, not only one named jxe.
				if (path.toString().indexOf("jxe") != -1) {
					TargetManager.removeDirectoryTarget(targets[i]);
				}
			}
		}
	}
	
	/**
	 * Sets the appropriate preferences for the CDS "Submit" bundle wizard.
	 * 
	 * This turns on the "replace" setting in the wizard's targets section,
	 * creating the section if it does not exist.
	 */
	public static void setPreferences() {
		IDialogSettings settings = ((AbstractUIPlugin) CDSPlugin.getDefault()).getDialogSettings();
		IDialogSettings targetsSection = settings.getSection("SubmitBundleWizardPage.SETTING_TARGETS");
		// getSection returns null for a section that has never been saved, so it is added here
		// before use. The section name is a literal, so a different spelling writes to a different
		// section.
		if (targetsSection == null) targetsSection = settings.addNewSection("SubmitBundleWizardPage.SETTING_TARGETS");
		targetsSection.put("replace", true);
	}

}
