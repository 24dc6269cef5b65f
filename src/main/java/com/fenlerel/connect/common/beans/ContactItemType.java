/*
 * Three lowercase constants; the constant name sits beside Enum's name() method without clashing.
 */
package com.fenlerel.connect.common.beans;

public enum ContactItemType {
    name, email, phone
}
