/*
 * Single interface combining ReadOperations and WriteOperations.
 */
package unnamed;

public interface ExtendedOperations
    extends ReadOperations, WriteOperations {}
