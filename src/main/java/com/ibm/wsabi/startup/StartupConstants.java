package com.ibm.wsabi.startup;

/**
 * Constant definitions used by the startup plug-in.
 */
public interface StartupConstants {
	
	/*
	 * Name of the bin directory under IVE.
	 */
	public static final String BIN_DIRECTORY_NAME = "bin";
	
	/*
	 * Name of the lib directory under IVE.
	 */
	public static final String LIB_DIRECTORY_NAME = "lib";
	
	/*
	 * Name of bundle files directory under WSABI.
	 */
	public static final String BUNDLE_FILES = "bundlefiles";
	
	/**
	 * Name of key used to store WSABI initialization.
	 */
	public static final String BUNDLE_INIT_KEY = "com.ibm.wsabi.initialized";
	
	/*
	 * String array containing each "bundlefiles" directory that is
	 * located under a classpath variable identified in <code>CLASSPATH_VARIABLES</code>.
	 * A <code>null</code> entry means the variable's own directory is used.
	 */
	public static final String[] BUNDLE_PATHS = createBundlePaths();
	
	/*
	 * Each entry is a classpath variable.  This classpath variable
	 * is added to CDS.
	 */
	public static final String[] CLASSPATH_VARIABLES = { "OAF_HOME", "DEVICEKIT", "P3ML_BUNDLES", "MICRO_BROKER_HOME", "SERIAL_HOME"};
	
	/*
	 * Directory under the technologies directory where WSABI files are stored.
	 */
	public static final String WSABI_DIRECTORY_NAME = "wsabi_support";
	
	/*
	 * Name of the db2e jar.  The file is copied to the WSABI
	 * bundle files directory.
	 */
	public static final String DB2E_JAR_NAME = "DB2e.jar";
	
	/**
	 * Name of the javaxcomm jar.  It is copied from the IVE ext
	 * directory into the WSABI bundle files directory.
	 */
	public static final String JAVAX_COMM_JAR_NAME = "javaxcomm.jar";
	
	/*  
	 * Windows-specific jar file containing eswt.
	 */
	public static final String ESWT_JAR_NAME = "eswt-win32.jar";
	
	/* 
	 * WSABI classpath variable, used to point to the
	 * bundlefiles directory.
	 */
	public static final String WSABI_VARIABLE = "WSABI_HOME";
	
	/* Plug-ins that need to be "started" early, so that the workspace
	 * can be initialized.  They are started in this order.
	 */
	public static final String[] EARLY_STARTUP_IDS = {"com.ibm.esc.oaf.plugin.core", 
													  "com.ibm.esc.devicekit.ui",
													  "com.ibm.ive.p3mltools",
													  "com.ibm.esc.micro",
													  "com.ibm.wtl.serial.jcl22.metadata"};
													  
	/**
	 * Directory under WSDD path where Eclipse is installed.
	 */
	public static final String ECLIPSE_DIRECTORY_NAME = "eclipse";
	
	/**
	 * The ID of the builder plug-in.
	 */
	public static final String ESWE_BUILDER_PLUGIN_ID = "com.ibm.eswe.builder";
	
	/**
	 * The name of the ESWE bundles classpath variable.
	 */
	public static final String ESWE_BUNDLES_VARIABLE = "ESWE_BUNDLES";
	
	/**
	 * The name of the ESWE files classpath variable.
	 */
	public static final String ESWE_FILES_VARIABLE = "ESWE_FILES";
	
	/**
	 * Name of eswt subdirectory.
	 */
	public static final String ESWT_DIRECTORY_NAME = "eswt";
	
	/**
	 * Name of eswt dll.
	 */
	public static final String ESWT_DLL_NAME = "swt-win32-3049.dll";
	
	/**
	 * Subdirectory of WSDD root where IVE is installed.
	 */
	public static final String IVE_DIRECTORY_NAME = "ive-2.2";
	
	/**
	 * File that will be used to determine if one-time operations
	 * should be run (if the file exists, the operations will not be
	 * run).
	 */
	public static final String ONE_TIME_INIT_FILE = ".initialized";
	
	/**
	 * File used to mark that the 1.1 one-time operations
	 * have been run.
	 */
	public static final String ONE_TIME_INIT_FILE_1_1 = ".initialized1.1";
	
	/**
	 * P3ML bundle variable.
	 */
	public static final String P3ML_VARIABLE = "P3ML_BUNDLES";
	
	/**
	 * Directory under the Eclipse directory where plugins are stored.
	 */
	public static final String PLUGINS_DIRECTORY_NAME = "plugins";
	
	/**
	 * Technologies directory under WSDD root.
	 */
	public static final String TECHNOLOGIES_DIRECTORY_NAME = "technologies";
	
	/*
	 * WSDD Root directory.
	 */
	public static final String WSDD_DIRECTORY_NAME = "wsdd5.0";
	
	/**
	 * Directory under IVE/lib where jclRM is located.
	 */
	public static final String JCL_RM_DIRECTORY_NAME = "jclRM";
	
	/**
	 * Directory under jclRM where ext files are stored.
	 */
	public static final String EXT_DIRECTORY_NAME = "ext";
	
	/**
	 * Used to create the bundle paths.
	 */
	static String[] createBundlePaths() {
		// The five entries line up by index with CLASSPATH_VARIABLES and EARLY_STARTUP_IDS.
		// initializeWorkspace walks all three with one counter bounded by EARLY_STARTUP_IDS, so
		// the three arrays must keep the same order and length. BUNDLE_FILES is a compile-time
		// constant, so it is already available here even though BUNDLE_PATHS is initialized before
		// the fields declared after it.
		String[] pathArray = new String[5];
		// Entries 0, 1, 3 and 4 register <variable>/bundlefiles, e.g. OAF_HOME=/opt/oaf gives
		// /opt/oaf/bundlefiles.
		pathArray[0] = BUNDLE_FILES;
		pathArray[1] = BUNDLE_FILES;
		// Index 2 stays null, so the P3ML_BUNDLES directory itself is registered with CDS rather
		// than a bundlefiles subdirectory.
		pathArray[3] = BUNDLE_FILES;
		pathArray[4] = BUNDLE_FILES;
		return pathArray;
	}
}
