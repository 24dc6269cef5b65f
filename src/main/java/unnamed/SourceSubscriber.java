/*
 * A Completable whose subscription does its work synchronously, chosen by kind. Kind 0 runs a
 * ThrowingRunnable, kind 1 calls a ThrowingCallable and discards its result, and any other kind
 * subscribes a CompletionSource through a Dispatcher. For kinds 0 and 1 the observer always gets
 * onSubscribe first, then onError or onComplete, unless it disposed the handle during the work.
 */
package unnamed;

public final class SourceSubscriber extends AsyncCompletable {
    public final int kind;
    public final Object source;

    public SourceSubscriber(Object source, int i) {
        this.kind = i;
        this.source = source;
    }

    @Override
    public final void subscribeActual(CompletionObserver observer) {
        int kind = this.kind;
        DisposeAction disposeAction = ActivityUtils.DISPOSE_ACTION;
        Object obj = this.source;
        switch (kind) {
            case 0: {
                // The handle is given to the observer before the work starts, so the observer can
                // dispose it and suppress the final signal.
                DisposeHandle cs = new RunnableDisposeHandle(disposeAction);
                observer.onSubscribe(cs);
                try {
                    ((ThrowingRunnable) obj).run();
                } catch (Throwable ex) {
                    MiscUtils2.rethrowFatal(ex);
                    if (!cs.isDisposed()) {
                        observer.onError(ex);
                    } else {
                        // Once disposed, the observer no longer receives the error, so it goes to
                        // DialogUtils.reportError instead.
                        DialogUtils.reportError(ex);
                    }
                    // Returning here keeps onComplete from following an error.
                    return;
                }
                if (!cs.isDisposed()) {
                    observer.onComplete();
                }
                break;
            }
            case 1: {
                DisposeHandle cs = new RunnableDisposeHandle(disposeAction);
                observer.onSubscribe(cs);
                try {
                    ((ThrowingCallable) obj).call();
                } catch (Throwable ex) {
                    MiscUtils2.rethrowFatal(ex);
                    if (!cs.isDisposed()) {
                        observer.onError(ex);
                    } else {
                        DialogUtils.reportError(ex);
                    }
                    return;
                }
                if (!cs.isDisposed()) {
                    observer.onComplete();
                }
                break;
            }
            // Every other kind forwards to the source, and the Dispatcher carries both this
            // completable and the observer.
            default:
                ((CompletionSource) obj).subscribe(new Dispatcher(this, observer));
                break;
        }
    }
}
