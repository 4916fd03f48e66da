package com.ibm.wsabi.startup;

/**
 * Helper class containing methods that can be used to determine certain 
 * information about the computer.
 */
public class PlatformHelper {
	
	/**
	 * Prefix of the Linux OS name.
	 */
	private static final String LINUX_KEY = "linux";
	
	/**
	 * Prefix of the QNX OS name.
	 */
	private static final String QNX_KEY = "qnx";
	
	/**
	 * Prefix of the Windows OS name.
	 */
	private static final String WIN_KEY = "win";
	
	/**
	 * X86 architecture name.
	 */
	private static final String X86_KEY = "x86";
	
	/**
	 * Linux OS code.
	 */
	public static final String LINUX_CODE = "linux";
	
	/**
	 * QNX OS code.
	 */
	public static final String QNX_CODE = "qnx";
	
	/**
	 * Windows OS code.
	 */
	public static final String WIN_CODE = "win32";
	
	/**
	 * X86 architecture code.
	 */
	public static final String X86_CODE = "x86";
	
	/**
	 * Returns the architecture information for the current platform.
	 */
	public static String getOSArch() {
		String architecture = System.getProperty("os.arch");
		// Only an exact, case-insensitive match of x86 is mapped, so values such as i386 or amd64
		// are returned unchanged. The result is used as a directory name under eswt/<os>.
		if (architecture.toLowerCase().equals(X86_KEY)) return X86_CODE;
		else return architecture;
	}
	
	/**
	 * Returns the OS for the current platform.
	 */
	public static String getOSName() {
		String name = System.getProperty("os.name");
		// This is a prefix match, so "Windows XP" becomes win32 and "Linux" becomes linux. Any
		// other name is returned unchanged.
		if (name.toLowerCase().startsWith(WIN_KEY)) return WIN_CODE;
		else if (name.toLowerCase().startsWith(LINUX_KEY)) return LINUX_CODE;
		else if (name.toLowerCase().startsWith(QNX_KEY)) return QNX_CODE;
		else return name;
	}

}
