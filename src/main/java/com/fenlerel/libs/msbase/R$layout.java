/*
 * Empty final class with no members; it offers no layout identifiers.
 */
package com.fenlerel.libs.msbase;

public final class R$layout {
}
