package com.fenlerel.connect.common.io;

/**
 * Tells the command server which commands are blocked for now; a blocked @Blockable command is
 * answered by its result builder instead of being run. The key is the method's toString().
 */
public interface BlockChecker {
    boolean isBlocked(String method);
}
