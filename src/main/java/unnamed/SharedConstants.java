/*
 * Shared default instances built once at class initialization: a KeyHandler created with 0 and an
 * ActionDispatcher created with 15.
 */
package unnamed;

public final class SharedConstants {
    public static final KeyHandler DEFAULT_POOL;
    public static final ActionDispatcher DEFAULT_BUFFER;

    static {

        KeyHandler defPool = new KeyHandler(0);
        DEFAULT_POOL = defPool;

        ActionDispatcher defBuffer = new ActionDispatcher(15);
        DEFAULT_BUFFER = defBuffer;

    }
}
