/*
 * Contract for a pending delay that can be cancelled or given a timeout.
 */
package unnamed;

public interface CancellableDelay {
    void cancel();

    void setTimeout(long j);
}
