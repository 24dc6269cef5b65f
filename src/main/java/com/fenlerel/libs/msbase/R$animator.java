/*
 * Empty final class; declares no fields and therefore no identifiers at all.
 */
package com.fenlerel.libs.msbase;

public final class R$animator {
}
