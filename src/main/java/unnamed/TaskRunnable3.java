/*
 * Runnable that applies a boolean to one of two targets, with kind choosing which. Kind 0 updates
 * a TimedTask held by a TaskHolder. Any other kind updates an ApiErrorMapper's finished flag on
 * the main thread.
 */
package unnamed;

public final class TaskRunnable3 implements Runnable {
    public final int kind;
    public final Object c;
    public final boolean flag;

    public TaskRunnable3(int i, Object obj, boolean z) {
        kind = i;
        c = obj;
        this.flag = z;
    }

    @Override
    public final void run() {
        int obj = kind;
        boolean z = flag;
        Object obj2 = c;
        switch (obj) {
            case 0:
                TaskHolder holder = (TaskHolder) obj2;
                TimedTask izVar = (TimedTask) holder.task;
                // The task becomes active only when the flag is true, and its stopwatch restarts
                // from zero only if interval is positive; scheduled is cleared either way.
                if (z) {
                    izVar.active = true;
                    if (izVar.interval > 0) {
                        izVar.stopwatch.reset().start();
                    }
                }
                izVar.scheduled = false;
                return;
            default:
                NetworkChangeCallback networkChangeCallback = (NetworkChangeCallback) obj2;
                // Listener notification must happen on the main thread, so this check comes before
                // any state is touched.
                MiscUtils.checkMainThread();
                ApiErrorMapper networkChangeDispatcher = (ApiErrorMapper) networkChangeCallback.owner;
                boolean z2 = networkChangeDispatcher.finished;
                networkChangeDispatcher.finished = z;
                // Listeners hear only real transitions: finished=false with z=true calls
                // onStateChanged(true), but running again with true calls nothing.
                if (z2 != z) {
                    ((ListenerNotifier) networkChangeDispatcher.storage).onStateChanged(z);
                }
                return;
        }
    }
}
