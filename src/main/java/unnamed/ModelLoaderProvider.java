/*
 * Implementations pick a Loader based on the Registry they are given.
 */
package unnamed;

public interface ModelLoaderProvider {
    Loader resolve(Registry registry);
}
