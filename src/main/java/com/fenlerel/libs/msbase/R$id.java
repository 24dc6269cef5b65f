/*
 * Empty final class; declares no fields, so no view identifiers exist.
 */
package com.fenlerel.libs.msbase;

public final class R$id {
}
