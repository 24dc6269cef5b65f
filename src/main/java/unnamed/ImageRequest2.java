/*
 * Declares the lifecycle of a request (begin, pause, clear) plus state and equivalence queries.
 */
package unnamed;

public interface ImageRequest2 {
    void begin();

    void clear();

    boolean isCancelled();

    boolean isComplete();

    boolean isEquivalentTo(ImageRequest2 request);

    boolean isResourceSet();

    boolean isRunning();

    void pause();
}
