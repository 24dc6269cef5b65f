/*
 * Single-method interface for anything that can provide its ResultSource.
 */
package unnamed;

public interface ResultSupplier {
    ResultSource getSource();
}
