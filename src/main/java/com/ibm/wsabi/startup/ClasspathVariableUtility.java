package com.ibm.wsabi.startup;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

/**
 * Utility class for manipulating classpath variables.  The only 
 * variable manipulation done is when the classpath variable does
 * not exist.  In that case, we re-create it with a path that
 * is relative to the current eclipse install.
 */
public class ClasspathVariableUtility {
	
	/**
	 * Plug-in descriptor.
	 */
	private IPluginDescriptor descriptor;
	
	/**
	 * Instantiates an utility object with an instance of the descriptor
	 * of a plug-in that can be used to determine the location of the 
	 * current eclipse install.  This is required if 
	 * <code>createVariableInEclipseRoot</code> is used.
	 */
	ClasspathVariableUtility(IPluginDescriptor descriptor) {
		this.descriptor = descriptor;
	}
	
	/**
	 * Creates a classpath variable using the root directory of the
	 * current eclipse install.  If a classpath variable exists,
	 * it is not changed.  If the given variable does not exist we
	 * recreate it, based on an absolute path to the root of the
	 * current eclipse install.  The <code>eclipsePath</code> argument
	 * is a relative path from this root.
	 * 
	 * @return Status of the operation; <code>false</code> if the classpath
	 * variable could not be created, <code>true</code> if the
	 * classpath variable exists or was successfully created.
	 */
	boolean createVariableInEclipseRoot(String variable, String eclipsePath) {
		if (!variableExists(variable)) {
			IPath baseEclipse = locateEclipseDir(getDescriptor());
			if (baseEclipse != null) {
				// The eclipse path still ends in the two ".." segments, so dropping two segments
				// climbs out of eclipse to the WSDD parent. For example,
				// /opt/wsdd5.0/eclipse/plugins/p_1.0/../.. normalizes to /opt/wsdd5.0/eclipse,
				// which becomes /opt. Appending wsdd5.0/technologies/wsabi_support then gives
				// /opt/wsdd5.0/technologies/wsabi_support.
				IPath deviceDeveloperRoot = baseEclipse.removeLastSegments(2);
				// This is reached only when the variable is undefined, so an existing value is
				// never replaced here.
				return createVariable(variable, deviceDeveloperRoot.append(eclipsePath));
			}
			else return false;
		}
		else return true;
	}
	
	/**
	 * Creates a classpath variable with the given name to the
	 * given path.  If a path already exists, it is overwritten.
	 * 
	 * @return Status of the operation; <code>false</code> if the classpath
	 * variable could not be created, <code>true</code> if the
	 * classpath variable was successfully created.
	 */
	boolean createVariable(String variable, IPath path) {
		try {
			// No progress monitor is passed. Any existing value for the name is replaced.
			JavaCore.setClasspathVariable(variable, path, null);
			return true;
		}
		catch (JavaModelException e) {
			// A failure is reported only as false, and the exception itself is dropped.
			return false;
		}
	}
	
	/**
	 * Returns whether the given classpath variable exists.
	 */
	boolean variableExists(String variable) {
		// A variable counts as existing once it has any path, even one whose directory is gone.
		if (JavaCore.getClasspathVariable(variable) != null) return true;
		else return false;
	}
	
	/**
	 * Returns the location of the current eclipse install.
	 */
	public static IPath locateEclipseDir(IPluginDescriptor descriptor) {
		try {
			// When this system property is set, it wins and is returned exactly as given, without
			// the ../.. step. It must therefore already name the eclipse directory.
			String debug = System.getProperty("eclipse.home.ejet.debug"); //$NON-NLS-1$
			if (debug != null) return new Path(debug);
			if (descriptor != null) {
				// resolve turns the plug-in's install URL into a local file URL. An IOException
				// from it ends in the null return below.
				URL install = Platform.resolve(descriptor.getInstallURL());
				String installPath = install.getPath();
				IPath ip = new Path(installPath);
				// The path goes from the plug-in directory up two levels, to eclipse, e.g.
				// eclipse/plugins/p_1.0 plus ../.. gives eclipse.
				return ip.append(new StringBuffer("..").append(File.separatorChar).append("..").toString()); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		catch (IOException io) {
			// Unable to locate install directory.
		}
		// This is reached when the descriptor is null or the install URL could not be resolved.
		return null;
	}
	
	/**
	 * Returns the plug-in descriptor that was used to instantiate
	 * this object.  The descriptor is needed to determine the
	 * location of the current eclipse install.
	 */
	IPluginDescriptor getDescriptor() {
		return descriptor;
	}

}
