/*
 * Empty final class with no members; no attribute identifiers exist here.
 */
package com.fenlerel.libs.msbase;

public final class R$attr {
}
