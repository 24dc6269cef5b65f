/*
 * Executor whose mode picks where a task runs. Mode 1 posts it to the main-thread handler. Mode 0
 * and any other value run it at once on the calling thread. DIRECT is the shared mode-0 instance.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ThreadDispatchExecutor implements Executor {
    public static final ThreadDispatchExecutor DIRECT = new ThreadDispatchExecutor(0);
    public final int mode;

    public ThreadDispatchExecutor(int i) {
        this.mode = i;
    }

    @Override
    public final void execute(Runnable runnable) {
        int obj = this.mode;
        switch (obj) {
            case 0:
                runnable.run();
                return;
            case 1:
                MiscUtils.getMainHandler().post(runnable);
                return;
            default:
                runnable.run();
                return;
        }
    }
}
