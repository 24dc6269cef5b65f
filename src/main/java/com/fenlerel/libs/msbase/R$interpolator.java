/*
 * Empty final class; it declares nothing, so no identifiers exist here.
 */
package com.fenlerel.libs.msbase;

public final class R$interpolator {
}
