/*
 * Empty final class; no fields are declared, so nothing to reference.
 */
package com.fenlerel.libs.msbase;

public final class R$dimen {
}
