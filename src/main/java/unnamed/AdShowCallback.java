/*
 * A request to show an app-open ad once one has loaded. AppOpenLoadCallback runs callback at once
 * when the request is ready, marks it pending when it is not, and skips it once it is dismissed.
 */
package unnamed;

public final class AdShowCallback {
    public boolean dismissed;
    public boolean ready;
    public boolean pending;
    public Runnable callback;
}
