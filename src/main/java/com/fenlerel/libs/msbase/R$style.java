/*
 * Empty final class with no members; no style identifiers are available.
 */
package com.fenlerel.libs.msbase;

public final class R$style {
}
