/*
 * Holds pool state through two constructors that fill the same fields differently. One derives a
 * bit mask and an array of overflow words from a BitLayout. The other sets a five-minute
 * keep-alive in nanoseconds, a scheduler queue, a named cleanup task and an empty concurrent queue
 * of connections. acquireConnection and pruneLeaks use the second shape: they cast connections to
 * the queue and read mask as the keep-alive.
 */
package unnamed;

import java.io.Serializable;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public final class ConnectionPool {
    public static final long[] EMPTY_LONGS = new long[0];
    public final Object routeDatabase;
    public final Object cleanupTask;
    public long mask;
    public final Serializable connections;

    public ConnectionPool(BitLayout routeDatabase, LayoutOwner cleanupTask) {
        routeDatabase.getClass();
        this.routeDatabase = routeDatabase;
        this.cleanupTask = cleanupTask;
        int bits = routeDatabase.bitCount();
        // Bits at or above the bit count are preset in mask. With 10 bits it is -1L<<10, so the
        // top 54 bits are set. Exactly 64 bits gives 0, because Java takes shift distances mod 64
        // and -1L<<64 would stay -1.
        if (bits <= 64) {
            this.mask = bits != 64 ? -1L << bits : 0L;
            this.connections = EMPTY_LONGS;
            return;
        }
        this.mask = 0L;
        // Past 64 bits, the first 64 live in mask and the rest in the array. For 100 bits,
        // (99>>>6) gives 1 long, and since 100&63 is 36 that word gets -1L<<36. For 128 bits there
        // is one word and nothing is preset.
        int size = bits - 1 >>> 6;
        long[] uLongArray = new long[size];
        if ((bits & 63) != 0) {
            size--;
            uLongArray[size] = -1L << bits;
        }
        this.connections = uLongArray;
    }

    public boolean acquireConnection(HostAddress address, RealCall call,
                              ArrayList routes, boolean requireMultiplexed) {
        Iterator iterator = ((ConcurrentLinkedQueue) this.connections).iterator();

        while (true) {
            if (!iterator.hasNext()) {
                return false;
            }

            PooledConnection connection = (PooledConnection) iterator.next();
            connection.getClass();
            // Each candidate is checked and attached under its own lock. When multiplexing is
            // required, connections without a multiplexer are skipped, and the first eligible one
            // in queue order wins.
            synchronized (connection) {
                l1: {
                    if (requireMultiplexed) {
                        if (connection.multiplexer == null) {
                            break l1;
                        }
                    }

                    if (connection.isEligible(address, routes)) {
                        call.attachConnection(connection);
                        return true;
                    }
                }

                Unit unit = Unit.INSTANCE;
            }
        }
    }

    public int pruneLeaks(PooledConnection connection, long now) {
        byte[] emptyBytes = ByteTables.EMPTY_BYTES;
        ArrayList calls = connection.calls;

        int i = 0;
        // i only moves past live references; after a removal the next element shifts into slot i.
        while (i < calls.size()) {
            Reference reference = (Reference) calls.get(i);
            if (reference.get() != null) {
                i++;
                continue;
            }

            CallReference callReference = (CallReference) reference;
            String message = "A connection to " + connection.route.address.url + " was leaked. Did you forget to close a response body?";
            LeakReporter reporter = LeakReporter.INSTANCE;
            LeakReporter.INSTANCE.reportLeak(callReference.callStackTrace, message);
            calls.remove(i);
            connection.noNewExchanges = true;

            if (calls.isEmpty()) {
                // Backdating idleAtNs by the keep-alive in mask makes the emptied connection count
                // as idle for the whole period already; 0 reports that no calls remain.
                connection.idleAtNs = now - this.mask;
                return 0;
            }
        }

        return calls.size();
    }

    public ConnectionPool(TaskScheduler scheduler) {
        scheduler.getClass();
        // Five minutes is 300,000,000,000 ns, which pruneLeaks reads back from mask.
        this.mask = TimeUnit.MINUTES.toNanos(5L);
        this.routeDatabase = scheduler.newQueue();
        String name = TextUtil.concat(new StringBuilder(), ByteTables.clientName, " ConnectionPool");
        this.cleanupTask = new CleanupTask(this, name);
        this.connections = new ConcurrentLinkedQueue();
    }
}
