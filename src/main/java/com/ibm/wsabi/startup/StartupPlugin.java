package com.ibm.wsabi.startup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Performs work to initialize a workspace for technology plug-ins.
 * 
 * This class performs two main functions.  The first is to manage
 * or correct classpath variables that are used by WSABI, P3ML, and
 * CDS.
 * 
 * The second function is to initialize the workspace: it starts
 * the technology plug-ins, registers their bundle locations with CDS
 * and copies the files WSABI needs.
 */
public class StartupPlugin extends AbstractUIPlugin implements IStartup, StartupConstants {

	/**
	 * The base eclipse directory.
	 */
	private File baseEclipseDirectory;
	
	/**
	 * The WSDD directory.
	 */
	private File wsddDirectory;
	
	/**
	 * Marker file; one time operations need to be performed if it
	 * does not exist.
	 */
	private File oneTimeOperationFile;
	
	/**
	 * Marker file for the 1.1 one time operations.
	 */
	private File oneTimeOperationFile11;
	
	/**
	 * WSDD ext directory.
	 */
	private File extDirectory;
	
	/**
	 * Utility class used to set and get bundle locations for
	 * CDS.
	 */
	private CdsUtility utility;
	
	/**
	 * Whether we need to perform one time operations.  This value is <code>true</code>
	 * if the marker file for this plug-in version does not exist.
	 */
	private boolean needsOneTimeOperation;
	
	/**
	 * Whether one time operations are needed for the 1.1 release.
	 */
	private boolean needsOneTimeOperation11 = false;
	
	/*
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#AbstractUIPlugin()
	 */
	public StartupPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
	}
	
	/**
	 * Returns whether the WSABI bundle locations have been initialized.
	 * If they have, we do not perform the "bundle location intialization"
	 * steps.
	 * 
	 * @return True if locations have been initialized.
	 */
	boolean areWsabiBundleLocationsInitialized() {
		IPreferenceStore store = getPreferenceStore();
		// This reads false when the key was never stored, so a workspace without the key gets the
		// bundle location setup.
		return store.getBoolean(BUNDLE_INIT_KEY);
	}

	/**
	 * Copies db2e jar file to work directory.
	 */
	private void copyDb2eJar(File wsabiDirectory) {
		File newJar = getNewDb2eJar(wsabiDirectory);
		try {
			// getDb2eJar throws when ESWE_BUNDLES is undefined; that is logged as a failed copy.
			File oldJar = getDb2eJar();
			// A failed copy is only logged. earlyStartup still writes the marker file afterwards,
			// so the copy is not tried again on later starts.
			copyFile(oldJar, newJar);
		}
		catch (Exception e) {
			WorkbenchPlugin.log("Could not properly initialize plug-in " + getPluginId());
			WorkbenchPlugin.log(e.getMessage());
		}
	}
	
	/**
	 * Copies the javaxcomm jar from the IVE ext directory into the
	 * WSABI bundle files directory.
	 */
	private void copyJavaxCommJar(File wsabiDirectory) {
		File oldJar = getJavaxCommJar();
		File newJar = getNewJavaxCommJar(wsabiDirectory);
		try {
			copyFile(oldJar, newJar);
		}
		catch (Exception e) {
			WorkbenchPlugin.log("Could not properly initialize plug-in " + getPluginId());
			WorkbenchPlugin.log(e.getMessage());
		}
	}
	
	/**
	 * Copies the eswt dll to the IVE bin directory.  We only do this on
	 * Windows, and only if the dll is not there yet.
	 */
	private void copyEswtDll() {
		String os = PlatformHelper.getOSName();
		// The dll is Windows-only, so other platforms skip the copy.
		if (!PlatformHelper.WIN_CODE.equals(os)) return;
		File oldLib = getEswtDll();
		File newLib = getNewEswtDll();
		// An existing dll in the IVE bin directory is never overwritten. A null source means the
		// eswt directory tree was not found.
		if (oldLib != null && newLib != null && !newLib.exists())
			try {
				copyFile(oldLib, newLib);
			}
			catch (Exception e) {
				WorkbenchPlugin.log("Could not properly initialize plug-in " + getPluginId());	
			}
	}
	
	/**
	 * Copies the eswt jar file to work directory.
	 */
	private void copyEswtWin32Jar(File wsabiDirectory) {
		File newJar = getNewEswtWin32Jar(wsabiDirectory);
		try {
			File oldJar = getEswtWin32Jar();
			copyFile(oldJar, newJar);
		}
		catch (Exception e) {
			WorkbenchPlugin.log("Could not properly initialize plug-in " + getPluginId());	
		}
	}
	
	/**
	 * Copies the first file to the second file.
	 */
	private void copyFile(File oldLocation, File newLocation) throws Exception {
		// FileOutputStream truncates an existing target, so the copy replaces its previous
		// contents.
		if (!newLocation.exists()) newLocation.createNewFile();
		FileInputStream fis = new FileInputStream(oldLocation);
		try {
			FileOutputStream fos = new FileOutputStream(newLocation);
			try {
				byte[] buffer = new byte[8192];
				// Reading stops when read returns -1 at end of file. Only the count actually read is
				// written, since the last read may fill part of the buffer.
				int bytes = fis.read(buffer);
				while (bytes != -1) {
					fos.write(buffer, 0, bytes);
					bytes = fis.read(buffer);
				}
			}
			finally {
				fos.close();
			}
		}
		finally {
			fis.close();
		}
	}
	
	/**
	 * Creates the WSABI classpath variable.  This variable is based on
	 * the tree structure that is expected with DeviceKit in a WSDD
	 * structure.  If the variable exists, we do not overwrite it.
	 * 
	 * @return Status of the operation; <code>false</code> if the classpath
	 * variable could not be created, <code>true</code> if the
	 * classpath variable exists or was successfully created.
	 */
	private boolean createWsabiClasspathVariable() {
		ClasspathVariableUtility util = new ClasspathVariableUtility(getDescriptor());
		// The relative path is resolved against the WSDD parent, giving
		// <parent>/wsdd5.0/technologies/wsabi_support.
		return util.createVariableInEclipseRoot(WSABI_VARIABLE, WSDD_DIRECTORY_NAME + '/' + TECHNOLOGIES_DIRECTORY_NAME + '/' + WSABI_DIRECTORY_NAME);
	}
	
	/*
	 * @see org.eclipse.ui.IStartup#earlyStartup()
	 */
	public void earlyStartup() {
		// initialize must run first because the two marker checks build their paths from
		// wsddDirectory. If it fails, wsddDirectory may be null; new File((File) null, name) is
		// then a relative path, not an exception, and the results are not used.
		boolean continueStartup = initialize();
		needsOneTimeOperation = needsOneTimeOperations();
		needsOneTimeOperation11 = needsOneTimeOperations11();
		if (continueStartup) {
			// The three phases are gated separately. A preference in the workspace controls the
			// bundle locations, and two marker files in the plug-in directory control the one-time
			// operations. A new workspace on an existing install therefore repeats only the first
			// phase.
			if(!areWsabiBundleLocationsInitialized()) {
				initializeWorkspace();
				setBundleLocationsInitialized();
			}
			if(needsOneTimeOperation) {
				performOneTimeOperations();
				// The marker is written whether or not the operations succeeded.
				oneTimeOperationsPerformed();
			}
			if (needsOneTimeOperation11) {
				performOneTimeOperations11();
				oneTimeOperations11Performed();
			}
		}
	}
	
	/**
	 * Returns a utility class used for adding bundle locations.
	 */
	private CdsUtility getBundleLocationUtility() {
		// A single instance is created lazily and shared by all bundle location calls.
		if (utility == null) utility = new CdsUtility();
		return utility;
	}
	
	/**
	 * Returns the db2e jar.  This jar is copied from the source
	 * location to a location in the runtime plug-in.
	 */
	private File getDb2eJar() {
		IPath bundlePath = JavaCore.getClasspathVariable(ESWE_BUNDLES_VARIABLE);
		File bundleDirectory = bundlePath.makeAbsolute().toFile();
		return new File(bundleDirectory, DB2E_JAR_NAME);
	}
	
	/**
	 * Returns the javaxcomm jar in the IVE ext directory.  This jar is
	 * copied from there to the WSABI bundle files directory.
	 */
	private File getJavaxCommJar() {
		// extDirectory is set by initialize and points to an existing directory only after
		// initialize returned true.
		return new File(extDirectory, JAVAX_COMM_JAR_NAME);
	}
	
	
	/**
	 * Returns the ESWT-win32 dll contained in the ESWE files directory,
	 * or <code>null</code> if it cannot be located.  This dll is 
	 * copied from the source location to the IVE bin directory.
	 */
	private File getEswtDll() {
		IPath esweFilesLocation = JavaCore.getClasspathVariable(ESWE_FILES_VARIABLE);
		if (esweFilesLocation != null) {
			File esweDirectory = esweFilesLocation.toFile();
			// Each level is checked in turn; any missing level makes the method return null. The
			// result has the form ESWE_FILES/eswt/<os>/<arch>/swt-win32-3049.dll, e.g.
			// .../eswt/win32/x86/swt-win32-3049.dll.
			if (esweDirectory != null && esweDirectory.exists()) {
				File eswtDirectory = new File(esweDirectory, ESWT_DIRECTORY_NAME);
				if (eswtDirectory != null && eswtDirectory.exists()) {
					String os = PlatformHelper.getOSName();
					if (os != null) {
						File osDirectory = new File(eswtDirectory, os);
						if (osDirectory != null && osDirectory.exists()) {
							String architecture = PlatformHelper.getOSArch();
							File architectureDirectory = new File(osDirectory, architecture);
							if (architectureDirectory != null && architectureDirectory.exists()) {
								// Only the directories are checked for existence, not the dll
								// itself. A missing dll fails later in copyFile, and that failure
								// is logged.
								return new File(architectureDirectory, ESWT_DLL_NAME);
							}
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns the ESWT-win32 jar contained in the ESWT library.  This jar is 
	 * copied from the source location to a location in the runtime plug-in.
	 */
	private File getEswtWin32Jar() {
		IPath bundlePath = JavaCore.getClasspathVariable(ESWE_BUNDLES_VARIABLE);
		File bundleDirectory = bundlePath.makeAbsolute().toFile();
		return new File(bundleDirectory, ESWT_JAR_NAME);
	}
	
	/**
	 * Returns the location that the javaxcomm jar will be copied to.
	 */
	private File getNewJavaxCommJar(File wsabiDirectory) {
		File bundlefilesDirectory = new File(wsabiDirectory, BUNDLE_FILES);
		return new File(bundlefilesDirectory, JAVAX_COMM_JAR_NAME);
	}
	
	/**
	 * Returns the location that the db2e jar will be copied to.
	 */
	private File getNewDb2eJar(File wsabiDirectory) {
		File bundlefilesDirectory = new File(wsabiDirectory, BUNDLE_FILES);
		return new File(bundlefilesDirectory, DB2E_JAR_NAME);
	}
	
	/**
	 * Returns the file that the ESWT-win32 dll is copied to in
	 * WSDD.
	 */
	private File getNewEswtDll() {
		// The target is <wsdd>/ive-2.2/bin/swt-win32-3049.dll.
		File iveDirectory = new File(wsddDirectory, IVE_DIRECTORY_NAME);
		File binDirectory = new File(iveDirectory, BIN_DIRECTORY_NAME);
		return new File(binDirectory, ESWT_DLL_NAME);
	}
	
	/**
	 * Returns the location that the ESWT-win32 jar will be copied to.
	 */
	private File getNewEswtWin32Jar(File wsabiDirectory) {
		File bundlefilesDirectory = new File(wsabiDirectory, BUNDLE_FILES);
		return new File(bundlefilesDirectory, ESWT_JAR_NAME);
	}
	
	/**
	 * Returns the unique id of this plug-in.
	 */
	private String getPluginId() {
		IPluginDescriptor descriptor = getDescriptor();
		return descriptor.getUniqueIdentifier();
	}
	
	/**
	 * Returns the version of this plug-in.
	 */
	private String getPluginVersion() {
		IPluginDescriptor descriptor = getDescriptor();
		return descriptor.getVersionIdentifier().toString();
	}
	
	/**
	 * Returns the WSABI directory representing the WSABI bundle
	 * location.  If it does not exist, it is created.
	 */
	private File getWsabiDirectory() {
		File technologiesDirectory = new File(wsddDirectory, TECHNOLOGIES_DIRECTORY_NAME);
		File wsabiDirectory = new File(technologiesDirectory, WSABI_DIRECTORY_NAME);
		// mkdir creates only the last directory level, and its result is ignored. If technologies
		// is missing, nothing is created and the copies that follow fail and are logged.
		if (!wsabiDirectory.exists()) wsabiDirectory.mkdir();
		File bundlefilesDirectory = new File(wsabiDirectory, BUNDLE_FILES);
		if (!bundlefilesDirectory.exists()) bundlefilesDirectory.mkdir();
		return wsabiDirectory;
	}
	
	/**
	 * Adds the location given by the classpath variable, optionally
	 * followed by a sub-path, to the CDS bundle locations.
	 * 
	 * @param subPath A path appended to the location resolved from the
	 * given classpath variable.  This value can be <code>null</code> if
	 * the variable's location is used as is.
	 * @return False if the classpath variable is not defined.
	 */
	private boolean initBundleLocation(String variable, String subPath) {
		IPath classpathLocation = JavaCore.getClasspathVariable(variable);
		if (classpathLocation != null) {
			String location = null;
			// The sub-path is joined with the platform separator, e.g. OAF_HOME=/opt/oaf and
			// "bundlefiles" give /opt/oaf/bundlefiles on Unix.
			if (subPath != null) location = classpathLocation.toString() + File.separator + subPath;
			else location = classpathLocation.toString();
			CdsUtility adder = getBundleLocationUtility();
			adder.addBundleLocation(location);
			return true;
		}
		// An undefined variable adds nothing to CDS. Callers in this class ignore the return
		// value.
		return false;
	}
	
	/**
	 * Locates the eclipse, WSDD and ext directories.  A failure is
	 * logged if any of them cannot be found.
	 * 
	 * @return True if all directories were found and startup can continue.
	 */
	boolean initialize() {
		// Initialize eclipse root directory.
		IPath eclipsePath = ClasspathVariableUtility.locateEclipseDir(getDescriptor());
		// The path is made absolute before conversion, so later parent lookups do not depend on
		// the working directory.
		if (eclipsePath != null) baseEclipseDirectory = eclipsePath.makeAbsolute().toFile();
		if (baseEclipseDirectory != null && baseEclipseDirectory.exists()) {
			// Initialize WSDD directory.
			wsddDirectory = baseEclipseDirectory.getParentFile();
			if (wsddDirectory != null && wsddDirectory.exists()) {
				// Initialize ext directory (used to store javaxcomm).
				File iveDirectory = new File(wsddDirectory, IVE_DIRECTORY_NAME);
				File libDirectory = new File(iveDirectory, LIB_DIRECTORY_NAME);
				File jclRmDirectory = new File(libDirectory, JCL_RM_DIRECTORY_NAME);
				// The directory is <wsdd>/ive-2.2/lib/jclRM/ext. Startup stops if it is missing,
				// even though only the 1.1 javaxcomm copy reads it.
				extDirectory = new File(jclRmDirectory, EXT_DIRECTORY_NAME);
				if (extDirectory != null && extDirectory.exists()) return true;				
				else {
					WorkbenchPlugin.log("Could not properly initialize plug-in " + getPluginId());	
					return false;
				}
			}
			else {
				WorkbenchPlugin.log("Could not properly initialize plug-in " + getPluginId());	
				return false;
			}
		}
		else {
			WorkbenchPlugin.log("Could not properly initialize plug-in " + getPluginId());	
			return false;
		}
	}
	
	/**
	 * Initializes the workspace: creates the WSABI classpath variable,
	 * starts the early startup plug-ins and registers their bundle
	 * locations with CDS.
	 */
	void initializeWorkspace() {
		// Create classpath variable.
		createWsabiClasspathVariable();
		// Init bundle locations.
		for (int i = 0; i < EARLY_STARTUP_IDS.length; i++) {
			// Each plug-in is started before its matching variable is looked up, so whatever its
			// early startup sets up is in place first.
			startupPlugin(EARLY_STARTUP_IDS[i]);
			initBundleLocation(CLASSPATH_VARIABLES[i], BUNDLE_PATHS[i]);
		}
		// Remove any jxe entries that exist in the bundle list.
		removeJxesFromBundleList();
		// Start up builder.
		startupPlugin(ESWE_BUILDER_PLUGIN_ID);
		// Add the WSABI bundle location and set preference for "Submit" bundle wizard.
		initBundleLocation(WSABI_VARIABLE, BUNDLE_FILES);
		setPreferences();
	}
	
	/**
	 * Returns whether one time tasks need to be performed.  This is
	 * determined by looking in the plug-in directory for this plug-in.
	 * If a file called <code>ONE_TIME_INIT_FILE</code> exists, one
	 * time operations are not necessary.
	 * 
	 * This method assumes that the plug-ins are installed in the eclipse
	 * plug-in directory as such:
	 * 
	 * 			plugins/PLUGIN_ID_PLUGIN_VERSION
	 * 
	 * @return True if one time tasks need to be performed.
	 */
	boolean needsOneTimeOperations() {
		File eclipseDirectory = new File(wsddDirectory, ECLIPSE_DIRECTORY_NAME);
		File pluginDirectory = new File(eclipseDirectory, PLUGINS_DIRECTORY_NAME);
		// Get plug-in ID and version, which results in directory name.
		String pluginDirectoryName = new StringBuffer(String.valueOf(getPluginId())).append('_').append(getPluginVersion()).toString();
		File currentPluginDirectory = new File(pluginDirectory, pluginDirectoryName);
		// Does the file exist?
		oneTimeOperationFile = new File(currentPluginDirectory, ONE_TIME_INIT_FILE);
		return !oneTimeOperationFile.exists();
	}
	
	/**
	 * This method determines if one time operations need to be performed
	 * for the 1.1 release.
	 */
	boolean needsOneTimeOperations11() {
		File eclipseDirectory = new File(wsddDirectory, ECLIPSE_DIRECTORY_NAME);
		File pluginDirectory = new File(eclipseDirectory, PLUGINS_DIRECTORY_NAME);
		// Get plug-in ID and version, which results in directory name.
		String pluginDirectoryName = new StringBuffer(String.valueOf(getPluginId())).append('_').append(getPluginVersion()).toString();
		File currentPluginDirectory = new File(pluginDirectory, pluginDirectoryName);
		// Does the file exist?
		oneTimeOperationFile11 = new File(currentPluginDirectory, ONE_TIME_INIT_FILE_1_1);
		return !oneTimeOperationFile11.exists();
	}

	/**
	 * Creates the marker file in the plug-in directory so that the
	 * one time operations are not run again.
	 */
	void oneTimeOperationsPerformed() {
		try {
			// If the file cannot be created, the operations run again on the next start.
			oneTimeOperationFile.createNewFile();
		}
		catch (IOException io) {
			// The file could not be created.  This will just cause the operation
			// to be re-run.
			WorkbenchPlugin.log("Could not properly initialize plug-in " + getPluginId());
		}
	}
	
	/**
	 * This method alerts the plug-in that the 1.1 one-time operations
	 * has been run.
	 */
	void oneTimeOperations11Performed() {
		try {
			oneTimeOperationFile11.createNewFile();
		}
		catch (IOException io) {
			WorkbenchPlugin.log("Could not properly initialize plug-in " + getPluginId());
		}
	}
	
	/**
	 * Performs any one time operations associated with the ESWT library.
	 */
	private void performEswtOperations() {
		copyEswtDll();
	}
	
	/**
	 * Performs any tasks that need to be performed the first time P3ML and
	 * WSABI are used (i.e. directly after creation).
	 */
	void performOneTimeOperations() {
		// The WSABI copies come first and also create the wsabi_support and bundlefiles
		// directories.
		performWsabiOperation();
		performEswtOperations();
		performP3mlOperations();
	}
	
	/**
	 * Performs operations that move things around for the 1.1 products.
	 */
	void performOneTimeOperations11() {
		// getWsabiDirectory creates the target directories before the jar is copied into them.
		File wsabiDirectory = getWsabiDirectory();
		// Copies javaxcomm into WSABI.
		copyJavaxCommJar(wsabiDirectory);
	}
	
	/**
	 * Perform operations necessary with P3ML. 
	 */
	private void performP3mlOperations() {
		removeP3mlJxes();
	}
	
	/**
	 * Copies resources necessary for WSABI to run.
	 */
	private void performWsabiOperation() {
		File wsabiDirectory = getWsabiDirectory();
		copyDb2eJar(wsabiDirectory);
		copyEswtWin32Jar(wsabiDirectory);
	}
	
	/**
	 * Removes all CDS directory targets whose path contains "jxe".
	 */
	private void removeJxesFromBundleList() {
		CdsUtility utility = getBundleLocationUtility();
		utility.removeAllJxeEntries();
	}
	
	/**
	 * This method iterates through the directory of the P3ML_BUNDLES
	 * classpath variable and deletes all jxe files.
	 */
	private void removeP3mlJxes() {
		IPath p3mlBundleLocation = JavaCore.getClasspathVariable(P3ML_VARIABLE);
		if (p3mlBundleLocation != null) {
			File p3mlBundleDirectory = p3mlBundleLocation.toFile();
			if (p3mlBundleDirectory != null && p3mlBundleDirectory.exists()) {
				File[] bundles = p3mlBundleDirectory.listFiles();
				for (int i = 0; i < bundles.length; i++) {
					// Only names ending in ".jxe" are deleted; the check is case-sensitive and not
					// recursive. A failed delete is ignored.
					if (bundles[i].getName().endsWith(".jxe")) {
						bundles[i].delete();
					}
				}
			}
		}
	}

	/**
	 * Sets the key so that we no longer initialize the WSABI bundle
	 * position.  This is persistent in the workspace.
	 */
	private void setBundleLocationsInitialized() {
		IPreferenceStore store = getPreferenceStore();
		// The stored true keeps later starts in this workspace from repeating the bundle location
		// setup.
		store.setValue(BUNDLE_INIT_KEY, true);
	}
	
	/**
	 * Sets the necessary preferences for the bundle submit wizard.
	 */
	private void setPreferences() {
		CdsUtility.setPreferences();
	}
	
	/**
	 * Starts up the plugin with the given ID and runs its
	 * <code>earlyStartup</code>.
	 */
	private synchronized void startupPlugin(String identifier) {
		final IPluginDescriptor[] descriptor = new IPluginDescriptor[1];
		// This is null when no plug-in with the identifier is installed; the runnable then does
		// nothing.
		descriptor[0] = Platform.getPluginRegistry().getPluginDescriptor(identifier);
		SafeRunnable code = new SafeRunnable() {
			public void handleException(Throwable t) {
				WorkbenchPlugin.log(
					"Unhandled Exception", //$NON-NLS-1$
					new Status(IStatus.ERROR, PlatformUI.PLUGIN_ID, 0, "Unhandled Exception", t)); //$NON-NLS-1$
			}
			public void run() throws Exception {
				IPluginDescriptor pd = descriptor[0];
				if (pd != null) {
					// getPlugin activates the plug-in if needed. A plug-in that does not implement
					// IStartup makes the cast throw, and Platform.run passes that to
					// handleException, which logs it.
					((IStartup) pd.getPlugin()).earlyStartup();
				}
			}
		};
		// Any exception from the started plug-in is logged by handleException instead of aborting
		// the rest of initializeWorkspace.
		Platform.run(code);
	}
}
