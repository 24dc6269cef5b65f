/*
 * A generic class with no members of its own, so instances carry no data.
 */
package com.fenlerel.connect.common.files;

public class PagerWithTimestamp<T> {
}
