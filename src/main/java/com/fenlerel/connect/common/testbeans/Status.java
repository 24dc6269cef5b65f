/*
 * Three states a test process can report: still working, completed, or error.
 */
package com.fenlerel.connect.common.testbeans;

public enum  Status {
    working,
    completed,
    error
}
