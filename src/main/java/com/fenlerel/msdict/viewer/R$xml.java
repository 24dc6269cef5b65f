/*
 * Declares an empty final class with no fields or methods.
 */
package com.fenlerel.msdict.viewer;

public final class R$xml {
}
