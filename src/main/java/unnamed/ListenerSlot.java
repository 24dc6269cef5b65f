/*
 * Holds a TransportListener with a fixed priority and two mutable flags, active and done.
 */
package unnamed;

public final class ListenerSlot {
    public final int priority;
    public TransportListener listener;
    public boolean active, done;

    public ListenerSlot(int priority) {
        this.priority = priority;
    }
}
