/*
 * Thread base class whose run sets the thread priority and renames the thread from its hash code.
 * It sets the background flag around execute and passes any throwable to
 * Preconditions3.reportError instead of letting it escape run. Subclasses implement only execute.
 */
package unnamed;

public abstract class BackgroundThread extends Thread {
    public final String threadName;
    public final ExecutionConfig handler;
    public final Callback listener;
    public final KeyHandler scheduler;

    public BackgroundThread(String name, ExecutionConfig handler2, Callback listener2) {
        super();
        this.threadName = name;
        this.handler = handler2;
        this.listener = listener2;
        // scheduler always starts as KeyHandler.DEFAULT; the constructor takes no parameter for
        // it.
        this.scheduler = KeyHandler.DEFAULT;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(10);
        Thread th = Thread.currentThread();
        StringBuilder name = new StringBuilder();
        name.append("BgThread ");
        // The name uses hashCode rather than threadName, giving something like "BgThread
        // 12345678".
        name.append(this.hashCode());
        th.setName(name.toString());
        try {
            Preconditions3.setInBackground(true);
            try {
                execute();
            } finally {
                // The finally block clears the background flag even when execute throws, before
                // the error is reported.
                Preconditions3.setInBackground(false);
            }
        } catch (Throwable error) {
            Preconditions3.reportError(error);
        }
    }

    public abstract void execute();
}
