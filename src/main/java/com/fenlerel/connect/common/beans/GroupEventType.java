/*
 * Five lowercase constants whose ordinals follow this order, so inserting one shifts the later
 * ordinals.
 */
package com.fenlerel.connect.common.beans;

public enum GroupEventType {
    filesAdded, filesRemoved, accountsAdded, accountsRemoved, message
}
