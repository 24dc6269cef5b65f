/*
 * Checked IOException carrying only a message, with a fixed serialVersionUID so its serialized
 * form stays the same.
 */
package unnamed;

import java.io.IOException;

public final class ConnectionException extends IOException {
    private static final long serialVersionUID = -4338378848813561757L;

    public ConnectionException(String message) {
        super(message);
    }
}
