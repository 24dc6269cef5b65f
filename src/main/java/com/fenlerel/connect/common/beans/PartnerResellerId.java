/*
 * Declares no members; equals is Object's, so instances differ only by identity.
 */
package com.fenlerel.connect.common.beans;

public class PartnerResellerId {
}
