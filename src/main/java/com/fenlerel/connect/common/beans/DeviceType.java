/*
 * Two lowercase constants, mobile and desktop; valueOf needs that exact lowercase spelling.
 */
package com.fenlerel.connect.common.beans;

public enum DeviceType {
    mobile, desktop
}
