/*
 * Defers creating a real client call until dispatch picks a subchannel, then installs it and
 * schedules the buffered work to drain. The constructor fixes the executor, scheduler and deadline
 * for the base DelayedCall and records the start time. dispatch installs the call at most once,
 * deciding under this object's lock.
 */
package unnamed;

import com.google.common.base.Preconditions;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.logging.Logger;

public final class DeferredCallTask extends DelayedCall {
   public final DelegatingChannel owner;
   public final ObjectPool context;
   public final MethodDescriptor method;
   public final CallOptions callOptions;
   public final long startNanos;

   public DeferredCallTask(DelegatingChannel owner, ObjectPool context, MethodDescriptor method, CallOptions callOptions) {
      // The per-call executor wins over the channel's when callOptions sets one.
      super(callOptions.executor == null ? owner.channel.executor : callOptions.executor, owner.channel.scheduledExecutor, callOptions.deadline);
      this.owner = owner;
      ChannelBuilder channel = owner.channel;
      Logger logger = ChannelBuilder.logger;
      this.context = context;
      this.method = method;
      this.callOptions = callOptions;
      // getClass() only fails fast on a null clock; the time itself comes from System.nanoTime.
      channel.clock.getClass();
      this.startNanos = System.nanoTime();
   }

   public final void dispatch() {
      ObjectPool previous = this.context.attach();

      ClientCall call;
      try {
         CallOptions options = this.callOptions;
         NamedValue key = DefaultTask.KEY;
         this.owner.channel.clock.getClass();
         // The nanoseconds spent waiting travel in the options under DefaultTask.KEY.
         CallOptions adjusted = options.withOption(key, System.nanoTime() - this.startNanos);
         call = this.owner.pickSubchannel(this.method, adjusted);
      } finally {
         // The previous context is restored even if picking throws.
         this.context.detach(previous);
      }

      DrainTask drainTask;
      drain: {
         synchronized(this) {
            // If realCall is already set, the new call is not installed and a TaskRunnable with
            // code 6 runs on the callback executor instead.
            if (this.realCall != null) {
               drainTask = null;
               break drain;
            }

            ClientCall checked = Preconditions.checkNotNull(call, "call");
            ClientCall current = this.realCall;
            Preconditions.checkState(current == null, "realCall already set to %s", current);
            Future future = this.deadlineFuture;
            if (future != null) {
               // The deadline timer is cancelled without interrupting before the call is
               // installed.
               future.cancel(false);
            }

            this.realCall = checked;
         }

         // The drain task is built outside the lock and runs on the same executor choice as the
         // constructor's.
         drainTask = new DrainTask(this, this.callContext);
      }

      ChannelBuilder channel = this.owner.channel;
      if (drainTask == null) {
         channel.callbackExecutor.execute(new TaskRunnable(this, 6));
         return;
      }

      Executor executor = this.callOptions.executor;
      (executor == null ? channel.executor : executor).execute(new TaskRunnable2(9, this, drainTask));
   }
}
