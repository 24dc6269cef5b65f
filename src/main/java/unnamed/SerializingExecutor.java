/*
 * Runs submitted tasks one at a time, in submission order, on a delegate executor by submitting
 * itself as the single drain task. execute enqueues a task and calls schedule. schedule asks
 * atomicHelper to mark the run state running and submits this object only when that succeeds. run
 * drains the queue and then returns the state to idle.
 */
package unnamed;

import com.google.common.base.Preconditions;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Executor ensuring that all Runnables submitted are executed in order,
 * using the provided {@link Executor}, and serially, such that no two
 * will ever be running at the same time.
 */
public final class SerializingExecutor implements Executor, Runnable
{
    public static final Logger logger = Logger.getLogger(SerializingExecutor.class.getName());

    public final Executor delegate;

    public final ConcurrentLinkedQueue queue;

    public static final ActivityUtils atomicHelper;

    // Run state (0 idle, 1 scheduled or running); looked up by name by the field updater.
    public volatile int c;

    /**
     * The field updater on c is preferred; if it can't be built, the lock-based helper is used, so
     * the class still loads.
     */
    static 
    {
        ActivityUtils helper;
        try {
            helper = new FieldUpdaterRunStateHelper(AtomicIntegerFieldUpdater.newUpdater(SerializingExecutor.class, "c"));
        } catch (Throwable e1) {
            logger.log(Level.SEVERE, "FieldUpdaterAtomicHelper failed", e1);
            helper = new LockRunStateHelper();
        }
        atomicHelper = helper;
    }

    public SerializingExecutor(Executor executor)
    {
        this.queue = new ConcurrentLinkedQueue();
        this.c = 0;
        this.delegate = ((Executor)Preconditions.checkNotNull(executor, "'executor' must not be null."));
    }

    /**
     * Submits this executor to the delegate executor to be run, if it is not already scheduled or executing.
     * If the delegate rejects it, {@code r} is taken off the queue again.
     */
    public final void schedule(Runnable r)
    {
        ActivityUtils helper = SerializingExecutor.atomicHelper;
        // This fails when a drain is already scheduled or running, and that drain will poll r from
        // the queue, so nothing more is needed.
        if (helper.markRunning(this))
        {
            try
            {
              this.delegate.execute(this);
            }
            catch (Throwable localThrowable)
            {
              if (r != null) {
                // Removing r undoes the add in execute, so a rejected task never runs later;
                // schedule(null) from run has nothing to undo.
                this.queue.remove(r);
              }
              // Resetting to idle lets a later submission try to schedule again.
              helper.markIdle(this);
              throw localThrowable;
            }
        }
    }

    public final void execute(Runnable r) {
        Runnable safeRunnable = (Runnable)Preconditions.checkNotNull(r, "'r' must not be null.");
        this.queue.add(safeRunnable);
        schedule(r);
    }

    public final void run()
    {
        Runnable runnable;
        ActivityUtils helper = SerializingExecutor.atomicHelper;
        ConcurrentLinkedQueue myQueue = this.queue;
        try
        {
            while ((runnable = (Runnable)myQueue.poll()) != null)
            {
              try
              {
                runnable.run();
              }
              catch (RuntimeException e)
              {
                logger.log(Level.SEVERE, "Exception while executing runnable " + runnable, e);
              }
            }
        }
        finally
        {
            helper.markIdle(this);
        }
        // A task queued after the last poll but before markIdle saw the state as running and did
        // not schedule; this recheck starts a new drain for it.
        if (!myQueue.isEmpty()) {
            schedule(null);
        }
    }
}
