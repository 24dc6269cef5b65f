/*
 * Executor that defers obtaining its real executor until the first task arrives, resolving it from
 * the holder's service and reusing it for every later task.
 */
package unnamed;

import com.google.common.base.Preconditions;

import java.util.concurrent.Executor;

/** Lazily resolves an underlying executor. */
public final class LazyExecutor implements Executor {

   public final ServiceHolder executorPool;

   // Guarded by this.
   public Executor delegate;

   public LazyExecutor(ServiceHolder executorPool) {
      this.executorPool = Preconditions.checkNotNull(executorPool, "executorPool");
   }

   @Override
   public final void execute(Runnable command) {
      Executor _delegate;
      // The lock makes resolution happen once even when several threads submit first tasks
      // together; if resolution fails, delegate stays null and the next call tries again.
      synchronized (this) {
         if (delegate == null) {
            delegate = Preconditions.checkNotNull(
                  (Executor) ServiceResolver.resolve(executorPool.service),
                  "%s.getObject()",
                  executorPool);
         }
         _delegate = delegate;
      }
      // Runs outside the lock, so a slow delegate does not block other submissions.
      _delegate.execute(command);
   }
}
