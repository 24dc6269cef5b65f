/*
 * Empty final class with no members; provides no raw resource identifiers.
 */
package com.fenlerel.libs.msbase;

public final class R$raw {
}
