/*
 * Empty final class with no members; it provides no resource identifiers.
 */
package com.fenlerel.libs.msbase;

public final class R$anim {
}
