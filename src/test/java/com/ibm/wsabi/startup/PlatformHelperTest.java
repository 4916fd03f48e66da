package com.ibm.wsabi.startup;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/**
 * Tests how PlatformHelper maps the system's names.
 */
public class PlatformHelperTest {

	/**
	 * The system's OS name, restored after each test.
	 */
	private final String osName = System.getProperty("os.name");

	/**
	 * The system's architecture, restored after each test.
	 */
	private final String osArch = System.getProperty("os.arch");

	/**
	 * Restores the system's names.
	 */
	@After
	public void restoreProperties() {
		System.setProperty("os.name", osName);
		System.setProperty("os.arch", osArch);
	}

	/**
	 * OS names are mapped by prefix, in any case; others are kept.
	 */
	@Test
	public void osNamesAreMappedByPrefix() {
		String[][] cases = { { "Windows XP", "win32" }, { "LINUX", "linux" }, { "QNX", "qnx" }, { "Mac OS X", "Mac OS X" } };
		for (int i = 0; i < cases.length; i++) {
			System.setProperty("os.name", cases[i][0]);
			assertEquals(cases[i][1], PlatformHelper.getOSName());
		}
	}

	/**
	 * Only x86 itself, in any case, is mapped; other architectures are kept.
	 */
	@Test
	public void onlyX86IsMapped() {
		System.setProperty("os.arch", "X86");
		assertEquals("x86", PlatformHelper.getOSArch());
		System.setProperty("os.arch", "x86_64");
		assertEquals("x86_64", PlatformHelper.getOSArch());
	}
}
