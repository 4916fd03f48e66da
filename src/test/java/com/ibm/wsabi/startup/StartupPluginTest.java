package com.ibm.wsabi.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.internal.plugins.PluginRegistry;
import org.eclipse.core.launcher.Main;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.preference.PreferenceStore;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.ive.eccomm.bde.CDSPlugin;
import com.ibm.ive.eccomm.bde.base.ITarget;
import com.ibm.ive.eccomm.bde.base.TargetManager;
import com.ibm.ive.eccomm.bde.base.internal.FileSystemTarget;

/**
 * Tests the jobs of the plug-in, started by the host's launcher on an install
 * and a workspace that each test makes.
 */
public class StartupPluginTest implements StartupConstants {

	/**
	 * The property that names the eclipse folder for debugging.
	 */
	private static final String DEBUG_PROPERTY = "eclipse.home.ejet.debug";

	/**
	 * The section of the Submit wizard's settings.
	 */
	private static final String SUBMIT_SECTION = "SubmitBundleWizardPage.SETTING_TARGETS";

	/**
	 * Holds the install and the workspaces.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The folder that holds the WSDD folder.
	 */
	private File root;

	/**
	 * The WSDD folder.
	 */
	private File wsdd;

	/**
	 * The eclipse folder.
	 */
	private File eclipse;

	/**
	 * The plug-in's install folder.
	 */
	private File pluginFolder;

	/**
	 * The folder the WSABI files are copied to.
	 */
	private File wsabiFiles;

	/**
	 * The workspace.
	 */
	private File workspace;

	/**
	 * Installs the plug-in and sets ESWE_BUNDLES, ESWE_FILES and
	 * P3ML_BUNDLES in the workspace.
	 */
	@Before
	public void install() throws Exception {
		root = folder.getRoot();
		wsdd = new File(root, WSDD_DIRECTORY_NAME);
		eclipse = new File(wsdd, ECLIPSE_DIRECTORY_NAME);
		pluginFolder = new File(eclipse, "plugins/com.ibm.wsabi.startup_1.1.0");
		pluginFolder.mkdirs();
		Files.copy(new File("plugin.xml").toPath(), new File(pluginFolder, "plugin.xml").toPath());
		write(new File(wsdd, "ive-2.2/lib/jclRM/ext/" + JAVAX_COMM_JAR_NAME));
		new File(wsdd, "ive-2.2/bin").mkdirs();
		wsabiFiles = new File(wsdd, "technologies/wsabi_support/bundlefiles");
		new File(wsdd, TECHNOLOGIES_DIRECTORY_NAME).mkdirs();
		workspace = new File(root, "workspace");
		startPlatform(workspace);
		setVariable(ESWE_BUNDLES_VARIABLE, "bundles", DB2E_JAR_NAME, ESWT_JAR_NAME);
		setVariable(ESWE_FILES_VARIABLE, "files", "eswt/win32/x86/" + ESWT_DLL_NAME, "eswt/linux/x86/" + ESWT_DLL_NAME);
		setVariable(P3ML_VARIABLE, "p3ml", "a.jxe", "b.jxe", "keep.jar");
	}

	/**
	 * Clears the debug property.
	 */
	@After
	public void clearDebugProperty() {
		System.clearProperty(DEBUG_PROPERTY);
	}

	/**
	 * Installs a technology plug-in: TechnologyPlugin, or a plain plug-in.
	 */
	private void installTechnology(String id, boolean startup) throws Exception {
		File manifest = new File(eclipse, "plugins/" + id + "_1.0.0/plugin.xml");
		manifest.getParentFile().mkdirs();
		String className = startup ? " class=\"" + TechnologyPlugin.class.getName() + "\"" : "";
		Files.writeString(manifest.toPath(), "<plugin id=\"" + id + "\" version=\"1.0.0\"" + className + "/>");
	}

	/**
	 * Returns the workspace's log.
	 */
	private String log() throws Exception {
		File log = new File(workspace, ".metadata/.log");
		return log.exists() ? Files.readString(log.toPath()) : "";
	}

	/**
	 * Returns the contents of the file.
	 */
	private static String read(File file) throws Exception {
		return Files.readString(file.toPath());
	}

	/**
	 * Makes a folder under the root with the given files and sets the
	 * classpath variable to it.
	 */
	private File setVariable(String variable, String name, String... files) throws Exception {
		File variableFolder = new File(root, name);
		variableFolder.mkdirs();
		for (int i = 0; i < files.length; i++) write(new File(variableFolder, files[i]));
		JavaCore.setClasspathVariable(variable, new Path(variableFolder.getPath()), null);
		return variableFolder;
	}

	/**
	 * Starts the workbench on the install and the given workspace.
	 */
	private void start(File startWorkspace) throws Exception {
		Main.main(new String[] { "-install", eclipse.getPath(), "-data", startWorkspace.getPath() });
	}

	/**
	 * Starts the platform alone, to prepare the given workspace.
	 */
	private void startPlatform(File platformWorkspace) throws Exception {
		Platform.startup(new PluginRegistry(new File(eclipse, "plugins")), platformWorkspace);
	}

	/**
	 * Returns the paths of the CDS directory targets.
	 */
	private static List<String> targets() {
		List<String> paths = new ArrayList<String>();
		ITarget[] targets = TargetManager.getDirectoryTargets();
		for (int i = 0; i < targets.length; i++) paths.add(((FileSystemTarget) targets[i]).getPath().toString());
		return paths;
	}

	/**
	 * Writes a file whose contents are its name.
	 */
	private static void write(File file) throws Exception {
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), file.getName());
	}

	/**
	 * The workbench starts the plug-in through its manifest.
	 */
	@Test
	public void startRunsEarlyStartup() throws Exception {
		start(workspace);
		assertTrue(new File(pluginFolder, ONE_TIME_INIT_FILE).exists());
	}

	/**
	 * A missing ext folder, or eclipse folder, is logged and nothing is
	 * done.
	 */
	@Test
	public void missingFoldersAreLoggedAndNothingIsDone() throws Exception {
		File ext = new File(wsdd, "ive-2.2/lib/jclRM/ext");
		new File(ext, JAVAX_COMM_JAR_NAME).delete();
		ext.delete();
		start(workspace);
		ext.mkdirs();
		System.setProperty(DEBUG_PROPERTY, new File(wsdd, "missing").getPath());
		start(workspace);
		String failure = "Could not properly initialize plug-in com.ibm.wsabi.startup" + System.lineSeparator();
		assertEquals(failure + failure, log());
		assertNull(JavaCore.getClasspathVariable(WSABI_VARIABLE));
		assertFalse(new File(pluginFolder, ONE_TIME_INIT_FILE).exists());
	}

	/**
	 * An undefined WSABI_HOME is created, a defined one is kept.
	 */
	@Test
	public void wsabiHomeIsCreatedWhenUndefinedAndKeptWhenDefined() throws Exception {
		start(workspace);
		assertEquals(wsabiFiles.getParent(), JavaCore.getClasspathVariable(WSABI_VARIABLE).toString());
		File other = new File(root, "other");
		startPlatform(other);
		File defined = setVariable(WSABI_VARIABLE, "defined");
		start(other);
		assertEquals(defined.getPath(), JavaCore.getClasspathVariable(WSABI_VARIABLE).toString());
	}

	/**
	 * Installed technology plug-ins start before their variable is read,
	 * one that is no IStartup is logged and the others go on, and the builder
	 * starts too.
	 */
	@Test
	public void technologyPluginsStartBeforeTheirVariableIsRead() throws Exception {
		installTechnology(EARLY_STARTUP_IDS[0], true);
		installTechnology(EARLY_STARTUP_IDS[1], false);
		installTechnology(EARLY_STARTUP_IDS[2], true);
		installTechnology(ESWE_BUILDER_PLUGIN_ID, true);
		start(workspace);
		assertTrue(targets().contains("/started/" + EARLY_STARTUP_IDS[0] + "/bundlefiles"));
		assertTrue(log().contains("Unhandled Exception"));
		assertTrue(log().contains("java.lang.ClassCastException"));
		assertTrue(targets().contains("/started/" + EARLY_STARTUP_IDS[2]));
		assertNotNull(JavaCore.getClasspathVariable(ESWE_BUILDER_PLUGIN_ID));
		assertFalse(log().contains("NullPointerException"));
	}

	/**
	 * The bundle locations of the defined variables are added; an
	 * undefined one adds nothing.
	 */
	@Test
	public void bundleLocationsOfDefinedVariablesAreAdded() throws Exception {
		File oaf = setVariable("OAF_HOME", "oaf");
		File deviceKit = setVariable("DEVICEKIT", "devicekit");
		File microBroker = setVariable("MICRO_BROKER_HOME", "micro");
		start(workspace);
		List<String> expected = Arrays.asList(oaf + "/bundlefiles", deviceKit + "/bundlefiles", new File(root, "p3ml").getPath(), microBroker + "/bundlefiles", wsabiFiles.getPath());
		assertEquals(expected, targets());
	}

	/**
	 * Directory targets whose path contains "jxe" are removed, the
	 * others stay.
	 */
	@Test
	public void jxeTargetsAreRemoved() throws Exception {
		TargetManager.addDirectoryTarget("/opt/p3ml/jxe_bundles");
		TargetManager.addDirectoryTarget("/opt/bundles");
		setVariable("OAF_HOME", "oaf_jxe");
		start(workspace);
		assertEquals(Arrays.asList("/opt/bundles", new File(root, "p3ml").getPath(), wsabiFiles.getPath()), targets());
	}

	/**
	 * The Submit wizard's section gets replace=true; it is created when
	 * missing and reused when there.
	 */
	@Test
	public void submitWizardSectionIsCreatedOrReused() throws Exception {
		start(workspace);
		assertTrue(cdsSettings().getBoolean(SUBMIT_SECTION + "/replace"));
		File other = new File(root, "other");
		startPlatform(other);
		CDSPlugin.getDefault().getDialogSettings().addNewSection(SUBMIT_SECTION).put("kept", true);
		start(other);
		assertTrue(cdsSettings().getBoolean(SUBMIT_SECTION + "/replace"));
		assertTrue(cdsSettings().getBoolean(SUBMIT_SECTION + "/kept"));
	}

	/**
	 * Returns the file that holds the CDS plug-in's dialog settings.
	 */
	private static PreferenceStore cdsSettings() {
		return new PreferenceStore(Platform.getStateFile(CDSPlugin.PLUGIN_ID, "dialog_settings.ini"));
	}

	/**
	 * A second start in the same workspace repeats nothing; one in
	 * a new workspace on the same install repeats only the workspace's steps.
	 */
	@Test
	public void laterStartsRepeatOnlyWhatTheirWorkspaceLacks() throws Exception {
		start(workspace);
		File db2e = new File(wsabiFiles, DB2E_JAR_NAME);
		db2e.delete();
		ITarget[] targets = TargetManager.getDirectoryTargets();
		for (int i = 0; i < targets.length; i++) TargetManager.removeDirectoryTarget(targets[i]);
		start(workspace);
		assertEquals(new ArrayList<String>(), targets());
		assertFalse(db2e.exists());
		start(new File(root, "other"));
		assertEquals(Arrays.asList(wsabiFiles.getPath()), targets());
		assertFalse(db2e.exists());
	}

	/**
	 * The one-time operations copy the WSABI jars, delete the P3ML jxes
	 * and write the marker.
	 */
	@Test
	public void oneTimeOperationsCopyJarsAndDeleteJxes() throws Exception {
		start(workspace);
		assertEquals(DB2E_JAR_NAME, read(new File(wsabiFiles, DB2E_JAR_NAME)));
		assertEquals(ESWT_JAR_NAME, read(new File(wsabiFiles, ESWT_JAR_NAME)));
		assertEquals(Arrays.asList("keep.jar"), Arrays.asList(new File(root, "p3ml").list()));
		assertTrue(new File(pluginFolder, ONE_TIME_INIT_FILE).exists());
	}

	/**
	 * A failed copy is logged, and the marker is still written, also
	 * when ESWE_BUNDLES is undefined.
	 */
	@Test
	public void failedCopyIsLogged() throws Exception {
		new File(root, "bundles/" + ESWT_JAR_NAME).delete();
		start(workspace);
		assertTrue(log().startsWith("Could not properly initialize plug-in com.ibm.wsabi.startup"));
		assertEquals(DB2E_JAR_NAME, read(new File(wsabiFiles, DB2E_JAR_NAME)));
		File marker = new File(pluginFolder, ONE_TIME_INIT_FILE);
		assertTrue(marker.exists());
		marker.delete();
		workspace = new File(root, "workspace-without-variables");
		start(workspace);
		assertTrue(log().startsWith("Could not properly initialize plug-in com.ibm.wsabi.startup"));
		assertTrue(marker.exists());
	}

	/**
	 * The eswt dll is copied on Windows only, and never over an existing
	 * one.
	 */
	@Test
	public void dllIsCopiedOnWindowsOnlyAndNeverOverAnExistingOne() throws Exception {
		String osName = System.getProperty("os.name");
		String osArch = System.getProperty("os.arch");
		File dll = new File(wsdd, "ive-2.2/bin/" + ESWT_DLL_NAME);
		File marker = new File(pluginFolder, ONE_TIME_INIT_FILE);
		try {
			System.setProperty("os.arch", "x86");
			System.setProperty("os.name", "Linux");
			start(workspace);
			assertFalse(dll.exists());
			System.setProperty("os.name", "Windows XP");
			marker.delete();
			start(workspace);
			assertEquals(ESWT_DLL_NAME, read(dll));
			Files.writeString(dll.toPath(), "existing");
			marker.delete();
			start(workspace);
			assertEquals("existing", read(dll));
		}
		finally {
			System.setProperty("os.name", osName);
			System.setProperty("os.arch", osArch);
		}
	}

	/**
	 * An install that has the first marker only gets javaxcomm and the
	 * 1.1 marker.
	 */
	@Test
	public void javaxCommIsCopiedForRelease11() throws Exception {
		new File(pluginFolder, ONE_TIME_INIT_FILE).createNewFile();
		start(workspace);
		assertEquals(JAVAX_COMM_JAR_NAME, read(new File(wsabiFiles, JAVAX_COMM_JAR_NAME)));
		assertFalse(new File(wsabiFiles, DB2E_JAR_NAME).exists());
		assertTrue(new File(pluginFolder, ONE_TIME_INIT_FILE_1_1).exists());
	}

	/**
	 * The debug property is taken as it is, else the install URL goes up
	 * two levels, else there is no eclipse folder.
	 */
	@Test
	public void locateEclipseDir() throws Exception {
		IPluginDescriptor descriptor = Platform.getPluginRegistry().getPluginDescriptor("com.ibm.wsabi.startup");
		assertEquals(eclipse.getPath(), ClasspathVariableUtility.locateEclipseDir(descriptor).toString());
		assertNull(ClasspathVariableUtility.locateEclipseDir(null));
		System.setProperty(DEBUG_PROPERTY, "/opt/eclipse");
		assertEquals("/opt/eclipse", ClasspathVariableUtility.locateEclipseDir(descriptor).toString());
	}
}
