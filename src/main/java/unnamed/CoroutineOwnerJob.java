/*
 * A coroutine job tied to a MessageChannel. Finishing or cancelling the job closes the channel,
 * and the select and resume methods pass straight through to that channel.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;

public final class CoroutineOwnerJob extends CoroutineBase implements ProducerHandle, ChannelHandle {
    public final MessageChannel owner;

    public CoroutineOwnerJob(CoroutineContext coroutineContext, MessageChannel channel) {
        super(coroutineContext, true);
        this.owner = channel;
    }

    @Override
    public final void onCancelled(Throwable th, boolean z) {
        // If the channel does not accept the close with th and z is false, the exception goes to
        // ExceptionHandlers.handleException with this job's context, so it is not lost.
        if (this.owner.closeWith(th, false) || z) {
            return;
        }
        ExceptionHandlers.handleException(th, this.context);
    }

    @Override
    public final void onSuccess(Object obj) {
        Unit unit = (Unit) obj;
        this.owner.tryCancel(null);
    }

    @Override
    public final void cancel(CancellationException cancellationException) {
        // A job that is already cancelled ignores further requests, and a null cause is replaced
        // by a JobCancelledException built from cancellationMessage().
        if (isCancelled()) {
            return;
        }
        if (cancellationException == null) {
            cancellationException = new JobCancelledException(cancellationMessage(), null, this);
        }
        cancelWithException(cancellationException);
    }

    @Override
    public final void cancelWithException(CancellationException cancellationException) {
        // The channel is closed, with the flag set, before the job itself is cancelled.
        this.owner.closeWith(cancellationException, true);
        cancelJob(cancellationException);
    }

    @Override
    public final Object completeSelect(ResumeHandle handle, Object obj) {
        return this.owner.completeSelect(handle, obj);
    }

    @Override
    public final Object getResult() {
        return this.owner.getResult();
    }

    @Override
    public final Object trySelect(ResumeHandle handle) {
        return MessageChannel.trySelectImpl(this.owner, handle);
    }

    @Override
    public final Object tryResume(Object obj) {
        return this.owner.tryResume(obj);
    }

    @Override
    public final boolean tryCancel(Throwable th) {
        // Returns whether the channel accepted the close with th.
        return this.owner.closeWith(th, false);
    }
}
