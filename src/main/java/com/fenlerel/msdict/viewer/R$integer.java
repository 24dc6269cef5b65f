/*
 * Declares an empty final class; it has no members to use.
 */
package com.fenlerel.msdict.viewer;

public final class R$integer {
}
