/*
 * Shared state markers plus two tunables, maxSpinCycles and segmentSize. The tunables are read
 * through DoubleMath.systemProp under kotlinx.coroutines.semaphore property names, with 100 and 16
 * passed as the first argument.
 */
package unnamed;

public abstract class SemaphoreConstants {
    public static final StateMarker brokenState = new StateMarker("BROKEN", 6);
    public static final StateMarker cancelledState = new StateMarker("CANCELLED", 6);
    public static final int maxSpinCycles = DoubleMath.systemProp(100, 12, "kotlinx.coroutines.semaphore.maxSpinCycles");
    public static final StateMarker permitState = new StateMarker("PERMIT", 6);
    public static final int segmentSize = DoubleMath.systemProp(16, 12, "kotlinx.coroutines.semaphore.segmentSize");
    public static final StateMarker takenState = new StateMarker("TAKEN", 6);
}
