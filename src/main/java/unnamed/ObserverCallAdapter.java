/*
 * Adapts low-level call stream events to a CallObserver by queuing a task for each event on the
 * call's executor, so the observer never runs on the thread that reports the event. Each hook
 * wraps the hand-off in the same CoroutineLock enter, acquire and check sequence. Close
 * notifications are sent only for streaming method types that allow client-side readiness.
 * Cancellation goes through handleCancelled, which can change the reported status before the close
 * task is queued.
 */
package unnamed;

import com.google.common.base.Preconditions;

public final class ObserverCallAdapter implements MessageCallbacks {
    public CallStatus status;
    public final RpcCall call;
    public final CallObserver observer;

    public ObserverCallAdapter(RpcCall call, CallObserver observer) {
        this.call = call;
        // Guava's checkNotNull throws NullPointerException with the message "observer" when
        // observer is null, so a bad adapter fails at construction and not on the first event.
        this.observer = Preconditions.checkNotNull(observer, "observer");
    }

    @Override
    public final void onHeaders(Metadata metadata) {
        RpcCall rpcCall = this.call;
        CoroutineLock.enter();
        try {
            CoroutineLock.acquire();
            CoroutineLock.check();
            // The headers are carried by the ObserverTask and delivered when the call executor
            // runs it.
            rpcCall.callExecutor.execute(new ObserverTask(this, metadata));
        } finally {
            CoroutineLock.lock.getClass();
        }
    }

    @Override
    public final void onMessage(MessageSource message) {
        RpcCall rpcCall = this.call;
        CoroutineLock.enter();
        try {
            CoroutineLock.acquire();
            CoroutineLock.check();
            // Each message is passed to its own ObserverTask, in the same way as the headers.
            rpcCall.callExecutor.execute(new ObserverTask(this, message));
        } finally {
            CoroutineLock.lock.getClass();
        }
    }

    @Override
    public final void onClose() {
        RpcCall rpcCall = this.call;
        RpcMethodType methodType = rpcCall.method.type;
        methodType.getClass();
        // calls with a single request are not notified
        if (methodType == RpcMethodType.UNARY || methodType == RpcMethodType.SERVER_STREAMING) {
            return;
        }
        CoroutineLock.enter();
        try {
            CoroutineLock.acquire();
            CoroutineLock.check();
            // Every method type other than UNARY and SERVER_STREAMING gets a ReadyTask queued.
            rpcCall.callExecutor.execute(new ReadyTask(this));
        } finally {
            CoroutineLock.lock.getClass();
        }
    }

    @Override
    public final void onCancel(CallStatus status, CloseProgress progress, Metadata metadata) {
        CoroutineLock.enter();
        try {
            CoroutineLock.acquire();
            handleCancelled(status, metadata);
        } finally {
            CoroutineLock.lock.getClass();
        }
    }

    public final void handleCancelled(CallStatus status, Metadata metadata) {
        RpcCall rpcCall = this.call;
        CallDeadline deadline = rpcCall.callOptions.deadline;
        rpcCall.context.getClass();
        if (deadline == null) {
            deadline = null;
        }
        // A CANCELLED status with an expired deadline is reported as DEADLINE_EXCEEDED instead:
        // for example a cancel that arrives after the deadline becomes DEADLINE_EXCEEDED with the
        // stream's insight text appended to the description, and the incoming metadata is replaced
        // with an empty Metadata.
        if (status.code == StatusCode.CANCELLED && deadline != null && deadline.isExpired()) {
            HeaderBuilder builder = new HeaderBuilder(4);
            rpcCall.stream.appendInsight(builder);
            status = CallStatus.DEADLINE_EXCEEDED.withDescription("ClientCall was cancelled at or after deadline. " + builder);
            metadata = new Metadata();
        }
        CoroutineLock.check();
        // The close task receives the status and metadata as rewritten above, not necessarily the
        // values passed in.
        rpcCall.callExecutor.execute(new CloseTask(this, status, metadata));
    }
}
