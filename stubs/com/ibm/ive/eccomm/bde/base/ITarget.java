/*
 * Stand-in for the host workbench's CDS bundle tools: only the members that the startup plug-in
 * calls.
 */
package com.ibm.ive.eccomm.bde.base;

/**
 * A place where CDS looks for bundles.
 */
public interface ITarget {
}
