/*
 * Empty final class; it declares nothing, so no identifiers are available.
 */
package com.fenlerel.libs.msbase;

public final class R$bool {
}
