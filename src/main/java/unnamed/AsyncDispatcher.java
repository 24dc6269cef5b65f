/*
 * Abstract contract for a component that opens sessions from SessionArgs, exposes a clock, a
 * scheduled executor and an Executor2, resets, and dispatches a DispatchState through a
 * HandlerFactory.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;

public abstract class AsyncDispatcher {
    public abstract GroupedSelection newSession(SessionArgs userId);
    public abstract LogTreeBase getClock();
    public abstract ScheduledExecutorService getExecutor();
    public abstract Executor2 getDispatcher();
    public abstract void reset();
    public abstract void dispatch(DispatchState runnable, HandlerFactory factory);
}
