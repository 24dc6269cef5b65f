/*
 * A stream owned by a StreamManager that carries its call info and listener array, creates its own
 * cancellation context, and starts with empty pending-call and pending-stream lists. On close it
 * unregisters from the owner under the owner's lock and may cancel the owner's scheduled tasks; on
 * cancel it notifies every listener.
 */
package unnamed;

import java.util.ArrayList;

public final class DelayedStream extends BaseStream {
	public final StreamManager owner;
	public final CancellationContext context;
	public final CallInfo callInfo;
	public final Listener[] listeners;

	public DelayedStream(StreamManager owner, CallInfo callInfo, Listener[] listeners) {
		this.owner = owner;
		this.pendingCalls = new ArrayList();
		this.pendingStreams = new ArrayList();
		this.context = CancellationContext.create();
		this.callInfo = callInfo;
		this.listeners = listeners;
	}

	@Override
	public final void onClosed(RpcStatus status) {
		super.onClosed(status);
		boolean removed = false;

		// Removal is attempted only while the owner has a pending stream; once this was removed
		// and no streams remain, the idle task is cancelled, and the pending stream is cancelled
		// and cleared if an active stream exists.
		synchronized (this.owner.lock) {
			if (this.owner.pendingStream != null) {
				removed = this.owner.streams.remove(this);

				if (!this.owner.hasPendingStreams() && removed) {
					this.owner.scheduler.cancel(this.owner.idleTask);

					if (this.owner.activeStream != null) {
						this.owner.scheduler.cancel(this.owner.pendingStream);
						this.owner.pendingStream = null;
					}
				}
			}
		}
		// The scheduler is drained after the lock is released, so the queued work does not run
		// while owner.lock is held.
		this.owner.scheduler.drain();
	}

	@Override
	public final void start(HeaderBuilder builder) {
		CallSettings opts = this.callInfo.options;

		// The wait_for_ready value is added only when the option is explicitly TRUE; null or FALSE
		// adds nothing.
		if (Boolean.TRUE.equals(opts.waitForReady)) {
			builder.values.add("wait_for_ready");
		}
		super.start(builder);
	}

	@Override
	public final void cancelAll(RpcStatus status) {
		Listener[] itr = listeners;

		for (Listener listener : itr) {
			listener.onCancel(status);
		}
	}
}
