/*
 * Declares no constants, so any variable of this type can only hold null.
 */
package com.fenlerel.connect.common.beans;

public enum FilePushAction {
}
