/*
 * State of the connection to the account service: available is whether the service is on.
 */
package unnamed;

public final class ConnectState {
    public final int kind;
    public volatile boolean available;

    public ConnectState(int kind) {
        this.kind = kind;
    }
}
