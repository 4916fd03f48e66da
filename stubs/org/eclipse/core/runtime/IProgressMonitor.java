/*
 * Stand-in for the host workbench: only the members that the startup plug-in calls.
 */
package org.eclipse.core.runtime;

/**
 * Follows the progress of an operation.  The plug-in passes none.
 */
public interface IProgressMonitor {
}
