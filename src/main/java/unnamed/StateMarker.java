/*
 * A named token. The engine makes one per audio server (kind 4, name the server uri); Dispatcher
 * kind 0 keeps the app's cache folder in cacheDir; kind 6 names the states of a semaphore.
 */
package unnamed;

public final class StateMarker {
    public final String name;
    public final int kind;
    public String cacheDir;

    public StateMarker(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }

    public StateMarker(int kind) {
        this(null, kind);
    }

    @Override
    public String toString() {
        return this.name;
    }
}
