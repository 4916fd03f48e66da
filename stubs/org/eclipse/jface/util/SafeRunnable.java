/*
 * Stand-in for the host workbench: only the members that the startup plug-in calls.
 */
package org.eclipse.jface.util;

import org.eclipse.core.runtime.ISafeRunnable;

/**
 * Code for <code>Platform.run</code>; each one says how it handles what it
 * throws.
 */
public abstract class SafeRunnable implements ISafeRunnable {
}
