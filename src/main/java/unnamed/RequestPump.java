/*
 * The request queue pump of MSDictEngine2 (its refreshTask, posted on its handler): when no request
 * is being served, it takes the next queued one, makes it the current request (cacheHelper), tells
 * it that it starts and hands its url to MSDictEngine.select. The relay (Dispatcher kind 23) clears
 * the current request when the engine finishes it and posts the pump again while requests wait.
 */
package unnamed;

public final class RequestPump implements Runnable {
    private final MSDictEngine2 engine2;

    public RequestPump(MSDictEngine2 engine2) {
        this.engine2 = engine2;
    }

    @Override
    public void run() {
        MSDictEngine2 engine2 = this.engine2;
        if (engine2.cacheHelper != null) {
            return;
        }
        // The queue is linked from listenerTail through parent, newest first: the oldest is served
        // first.
        ErrorHandler previous = null;
        ErrorHandler next = (ErrorHandler) engine2.listenerTail;
        if (next == null) {
            return;
        }
        while (next.parent != null) {
            previous = next;
            next = next.parent;
        }
        if (previous != null) {
            previous.parent = null;
        } else {
            engine2.listenerTail = null;
        }
        engine2.cacheHelper = next;
        next.onStarted();
        ((MSDictEngine) engine2.state).select(next.operationName);
    }
}
