/*
 * One runnable class that does one of two jobs, chosen by mode: mode 0 is the keepalive timeout
 * action, and any other mode is the ping action. Both jobs lock the scheduler while they read and
 * change its integer state. The ping job works in two ways. In state 2 it moves to state 4,
 * schedules the scheduler's shutdownTask after keepAliveTimeoutNanos, and then writes a ping after
 * releasing that lock. In state 3 it reschedules pingTask for what remains of keepAliveTimeNanos
 * and returns to state 2. The timeout job moves to state 6 and shuts the transport down with an
 * UNAVAILABLE status. The ping's outcome reaches a KeepAlivePingCallback through the direct
 * executor, either at once or when the PingTracker completes.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

public final class KeepAliveTask implements Runnable {
    /**
     * Fixed at construction: 0 selects the timeout job, and every other value selects the ping
     * job.
     */
    public final int mode;
    public final KeepAliveScheduler manager;

    public KeepAliveTask(KeepAliveScheduler manager, int mode) {
        this.mode = mode;
        this.manager = manager;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // ping timed out: shut the transport down once
                KeepAliveScheduler scheduler = this.manager;
                boolean shutdown = true;
                // The test and the set happen under the same lock, so when several timeout runs
                // overlap, only the first sees a state other than 6 and calls shutdownNow.
                synchronized (scheduler) {
                    if (scheduler.state == 6) {
                        shutdown = false;
                    } else {
                        scheduler.state = 6;
                    }
                }
                if (shutdown) {
                    // Called after the lock is released, so the transport shutdown does not run
                    // while holding the scheduler's monitor.
                    scheduler.pinger.transport.shutdownNow(RpcStatus.UNAVAILABLE.withDescription("Keepalive failed. The connection is likely gone"));
                }
                return;
            }
            default: {
                // time to ping: arm the timeout and send a ping, or reschedule the ping
                boolean sendPing = false;
                synchronized (this.manager) {
                    KeepAliveScheduler scheduler = this.manager;
                    // Cleared before the state check, because only the state 3 branch installs a
                    // new ping future.
                    scheduler.pingFuture = null;
                    int state = scheduler.state;
                    if (state == 2) {
                        scheduler.state = 4;
                        // The shutdown task is scheduled before the ping frame is written.
                        scheduler.shutdownFuture = scheduler.scheduledExecutor.schedule(scheduler.shutdownTask, scheduler.keepAliveTimeoutNanos, TimeUnit.NANOSECONDS);
                        sendPing = true;
                    } else if (state == 3) {
                        Stopwatch stopwatch = scheduler.stopwatch;
                        TimeUnit timeUnit = TimeUnit.NANOSECONDS;
                        // The delay is keepAliveTimeNanos minus the stopwatch reading, e.g. 30s
                        // minus 12s elapsed reschedules in 18s. If more time has elapsed, the
                        // delay is negative, and ScheduledExecutorService runs it at once.
                        scheduler.pingFuture = scheduler.scheduledExecutor.schedule(scheduler.pingTask, scheduler.keepAliveTimeNanos - stopwatch.elapsed(timeUnit), timeUnit);
                        this.manager.state = 2;
                    }
                }
                // Only the state 2 branch sets sendPing, and the transport work below runs without
                // the scheduler lock.
                if (sendPing) {
                    ClientPinger pinger = this.manager.pinger;
                    ConnectionTransport transport = pinger.transport;
                    KeepAlivePingCallback callback = new KeepAlivePingCallback(pinger);
                    Executor directExecutor = MoreExecutors.directExecutor();
                    PingTracker ping;
                    boolean writePing = true;
                    long pingData;
                    synchronized (transport.lock) {
                        // checkState throws IllegalStateException when no frame writer is set.
                        Preconditions.checkState(transport.frameWriter != null);
                        // On a stopped transport the callback gets the transport's ping failure at
                        // once and nothing is written.
                        if (transport.stopped) {
                            PingCallbackTask task = new PingCallbackTask(callback, transport.getPingFailure());
                            try {
                                directExecutor.execute(task);
                            } catch (Throwable th) {
                                PingTracker.log.log(Level.SEVERE, "Failed to execute PingCallback", th);
                            }
                            return;
                        }
                        // A transport keeps at most one active PingTracker: if one exists, this
                        // callback joins it and no new frame is sent.
                        ping = transport.activePing;
                        if (ping != null) {
                            pingData = 0L;
                            writePing = false;
                        } else {
                            pingData = transport.random.nextLong();
                            Stopwatch stopwatch = (Stopwatch) transport.stopwatchSupplier.get();
                            stopwatch.start();
                            ping = transport.activePing = new PingTracker(pingData, stopwatch);
                            transport.transportTracer.getClass();
                        }
                        if (writePing) {
                            // The 64-bit payload is split into two ints, high bits by unsigned
                            // shift and low bits by cast, e.g. 0x0000000100000002 gives 1 and 2.
                            transport.frameWriter.ping((int) (pingData >>> 32), (int) pingData, false);
                        }
                    }
                    PingCallbackTask task;
                    // Locking the tracker means completion cannot slip between the completed check
                    // and the registration: either the callback is queued or the finished result
                    // is read.
                    synchronized (ping) {
                        if (!ping.completed) {
                            // ping still outstanding: notify the callback when it completes
                            ping.callbacks.put(callback, directExecutor);
                            return;
                        }
                        // For a completed ping, a failure cause takes precedence over the
                        // round-trip time.
                        StatusFailure failure = ping.failureCause;
                        if (failure != null) {
                            task = new PingCallbackTask(callback, failure);
                        } else {
                            task = new PingCallbackTask(callback, ping.roundTripTimeNanos);
                        }
                    }
                    try {
                        // Errors thrown by the executor are logged at SEVERE and not rethrown.
                        directExecutor.execute(task);
                    } catch (Throwable th) {
                        PingTracker.log.log(Level.SEVERE, "Failed to execute PingCallback", th);
                    }
                }
                return;
            }
        }
    }
}
