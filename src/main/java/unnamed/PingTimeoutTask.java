/*
 * Timeout task tied to a Connection. On timeout it calls closeLater(9) on the connection, then
 * queues a new ping unless an earlier ping is still waiting for its pong. throwIfTimedOut turns a
 * true result from exit into a SocketTimeoutException thrown without a throws clause.
 */
package unnamed;

import java.net.SocketTimeoutException;

public final class PingTimeoutTask extends TimeoutTask {

    public final Connection connection;

    public PingTimeoutTask(Connection c) {
        super();
        connection = c;
    }

    @Override
    public void onTimeout() {
        Connection t = connection;
        t.closeLater(9);
        PingState p = t.pingState;
        boolean b = false;

        // The counters are checked and updated while holding p's lock, so the comparison and the
        // increment form one step for any other code locking p.
        synchronized (p) {
            long pongs = p.pongsReceived;
            long pingSent = p.pingsSent;
            // Fewer pongs than pings means a ping is unanswered. For example, 3 sent and 2
            // received queues no new ping.
            if (pongs < pingSent) {
                b = true;
            } else {
                p.pingsSent = pingSent + 1;
                // Otherwise the ping count rises, for example from 3 to 4, and the pong deadline
                // is set 10^9 nanoseconds, one second, from now.
                p.pongDeadlineNanos = System.nanoTime() + 1000000000L;
            }
        }

        boolean skip = b;
        if (!skip) {
            JobOwner queue = p.taskQueue;
            StringBuilder sb = new StringBuilder();
            String connectionName = p.name;
            StringBuilder withName = sb.append(connectionName);
            String s = " ping";
            String taskName = withName.append(s).toString();
            // Queued outside the lock with zero delay, under a name of the connection's name
            // followed by " ping".
            queue.schedule(new PingTask(taskName, p, 0), 0L);
        }
    }

    public final void throwIfTimedOut() {
        boolean b = super.exit();
        if (b) {
            throw sneakyThrow(new SocketTimeoutException("timeout"));
        } else {
            return;
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
