/*
 * Wraps a ResumableContinuation that is waiting on an OwnedMutex. Context, cancellation, indexed
 * accept and resumeWith are forwarded to it unchanged. The two resume paths clear the mutex's
 * recorded owner: openStream only when the resume succeeds, writeResponse always and before
 * resuming.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;

public final class ContinuationDelegate implements StreamCallback, IndexedConsumer {
    public final OwnedMutex channel;
    public final ResumableContinuation handler;

    public ContinuationDelegate(OwnedMutex mutex, ResumableContinuation continuation) {
        this.channel = mutex;
        this.handler = continuation;
    }

    @Override
    public Response2 openStream(Object obj, Request2 onCancellation) {
        Unit unit = (Unit) obj;
        OwnedMutex mutex = this.channel;
        // The ReleaseCallback pairs the mutex with this delegate. Only a non-null token clears the
        // owner, so a failed resume changes nothing.
        Response2 token = this.handler.tryResumeValue(unit, new ReleaseCallback(mutex, this));
        // A successful resume clears the recorded owner
        if (token != null) {
            OwnedMutex.ownerUpdater.set(mutex, null);
        }
        return token;
    }

    @Override
    public void accept(Item item, int index) {
        this.handler.accept(item, index);
    }

    @Override
    public CoroutineContext getContext() {
        return this.handler.context;
    }

    @Override
    public void writeResponse(Object obj, Request2 onCancellation) {
        Unit unit = (Unit) obj;
        // The owner is cleared before resuming, so the continuation never runs while the old owner
        // is still recorded. The resume uses the continuation's own resumeMode.
        OwnedMutex.ownerUpdater.set(this.channel, null);
        ResumeAction resumeAction = new ResumeAction(this.channel, this);
        ResumableContinuation continuation = this.handler;
        continuation.resumeValue(unit, continuation.resumeMode, new ReleaseCallback(resumeAction, 0));
    }

    @Override
    public void cancelRequest(Object obj) {
        this.handler.cancelRequest(obj);
    }

    @Override
    public void resumeWith(Object obj) {
        this.handler.resumeWith(obj);
    }
}
