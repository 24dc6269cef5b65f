/*
 * Empty final class with no members; offers no color identifiers here.
 */
package com.fenlerel.libs.msbase;

public final class R$color {
}
