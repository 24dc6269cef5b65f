/*
 * Exposes SuspendMarker.COROUTINE_SUSPENDED through its own static field, assigned at class load.
 */
package unnamed;

public abstract class SuspendIntrinsics {
    public static final SuspendMarker COROUTINE_SUSPENDED;

    static {
        // Reading the shared engine makes sure its holder is initialized first.
        AutoDict engine = DictEngines.commonDictEngine;
        COROUTINE_SUSPENDED = SuspendMarker.COROUTINE_SUSPENDED;
    }
}
