/*
 * Holds a shared empty NodeGroup built from an unmodifiable empty list, for which the size limit
 * of 32 always passes. The constructor only rejects a null parent.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class ChildContext {
    public static final NodeGroup emptyRoot;

    static {
        List empty = Collections.EMPTY_LIST;
        if (empty.size() <= 32) {
            emptyRoot = new NodeGroup(Collections.unmodifiableList(empty));
        } else {
            CallbackDispatcher.throwIllegalState("Invalid size");
            emptyRoot = null;
        }
    }

    public ChildContext(NodeGroup parent) {
        Checks.checkNotNull(parent, "parent");
    }
}
