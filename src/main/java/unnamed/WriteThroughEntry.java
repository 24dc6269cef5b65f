/*
 * A snapshot map entry whose setValue also writes the new value into the owning map through
 * putInternal.
 */
package unnamed;

import java.util.AbstractMap;

public final class WriteThroughEntry extends AbstractMap.SimpleEntry {
    static final long serialVersionUID = 1;
    public final MapView owner;

    public WriteThroughEntry(MapView owner, LinkedNode entry) {
        super(entry.key, entry.value());
        this.owner = owner;
    }

    @Override
    public final Object setValue(Object value) {
        this.owner.putInternal(getKey(), value, false);
        return super.setValue(value);
    }

    public Object writeReplace() {
        // Serializes as a plain SimpleEntry, so the link to the owner is not written.
        return new AbstractMap.SimpleEntry(this);
    }
}
