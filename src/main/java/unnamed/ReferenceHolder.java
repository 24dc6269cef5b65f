/*
 * AtomicReference subclass with no added behavior, given a fixed serialVersionUID.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ReferenceHolder extends AtomicReference {
    private static final long serialVersionUID = 3949248817947090603L;
}
