/*
 * A timed heap entry created with the given time and index -1. Running it resumes the listener on
 * the owning dispatcher with Unit, and its string form appends the listener to the base text.
 */
package unnamed;

import kotlin.Unit;

public final class PendingEmission extends HeapNode {
    public final EventDispatcher owner;
    public final SuspendedCall listener;

    public PendingEmission(EventDispatcher owner, long time, SuspendedCall listener) {
        this.owner = owner;
        this.time = time;
        this.index = -1;
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.resumeOn(this.owner, Unit.INSTANCE);
    }

    @Override
    public final String toString() {
        return super.toString() + this.listener;
    }
}
