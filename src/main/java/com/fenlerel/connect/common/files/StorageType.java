/*
 * Enumerates two storage kinds, gs and bb, with no attached data.
 */
package com.fenlerel.connect.common.files;

public enum StorageType {
    gs,
    bb
}
