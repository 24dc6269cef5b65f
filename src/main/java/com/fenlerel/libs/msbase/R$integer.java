/*
 * Empty final class with no members; no integer identifiers are available.
 */
package com.fenlerel.libs.msbase;

public final class R$integer {
}
