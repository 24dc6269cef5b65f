/*
 * Empty final class; no fields are declared, so nothing is available.
 */
package com.fenlerel.libs.msbase;

public final class R$plurals {
}
