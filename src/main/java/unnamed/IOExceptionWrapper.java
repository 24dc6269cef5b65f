/*
 * An unchecked wrapper for an IOException: cause stays fixed, while pendingCause starts as the
 * same exception and can be reassigned later.
 */
package unnamed;

import java.io.IOException;

public final class IOExceptionWrapper extends RuntimeException {
    public final IOException cause;
    public IOException pendingCause;

    public IOExceptionWrapper(IOException src) {
        super(src);
        cause = src;
        pendingCause = src;
    }
}
