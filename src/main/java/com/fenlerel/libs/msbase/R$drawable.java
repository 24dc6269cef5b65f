/*
 * Empty final class with no members; it provides no identifiers here.
 */
package com.fenlerel.libs.msbase;

public final class R$drawable {
}
