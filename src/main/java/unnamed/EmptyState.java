/*
 * An UnwrappedValue that holds no current value, only an active flag that isActive returns and
 * toString shows.
 */
package unnamed;

public final class EmptyState implements UnwrappedValue {
    public final boolean active;

    @Override
    public final boolean isActive() {
        return this.active;
    }

    public EmptyState(boolean active) {
        this.active = active;
    }

    @Override
    public final StateList getCurrentValue() {
        // Always null, because this state holds no StateList.
        return null;
    }

    @Override
    public final String toString() {
        // For example, active true gives "Empty{Active}" and false gives "Empty{New}".
        String state = this.active ? "Active" : "New";
        StringBuilder builder = new StringBuilder("Empty{");
        builder.append(state);
        builder.append('}');
        return builder.toString();
    }
}
