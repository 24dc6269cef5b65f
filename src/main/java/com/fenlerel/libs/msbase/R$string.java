/*
 * Empty final class; declares no fields, so no string identifiers exist.
 */
package com.fenlerel.libs.msbase;

public final class R$string {
}
