/*
 * No constants are declared, so only null fits a variable of this type.
 */
package com.fenlerel.connect.common.files;

public enum ResolveConflicts {
}
