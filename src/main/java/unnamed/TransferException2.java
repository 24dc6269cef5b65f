/*
 * A checked exception with no members of its own.
 */
package unnamed;

public final class TransferException2 extends Exception {}
