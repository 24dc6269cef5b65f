/*
 * Relays one result to the downstream observer while holding the upstream Disposable in itself as
 * an atomic reference. Success and error pass straight through on the calling thread, but
 * completion is scheduled.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicDisposableObserver extends AtomicReference implements ResultObserver, Disposable {
    private static final long serialVersionUID = -2223459372976438024L;
    public final ResultObserver downstream;
    public final Source2 scheduler;

    public AtomicDisposableObserver(ResultObserver downstream, Source2 scheduler) {
        this.downstream = downstream;
        this.scheduler = scheduler;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // Downstream hears about the subscription, with this object as its handle, only when
        // setOnce accepts the upstream.
        if (DisposableReferences.setOnce(this, d)) {
            this.downstream.onSubscribe(this);
        }
    }

    @Override
    public final void dispose() {
        DisposableReferences.dispose(this);
    }

    @Override
    public final void onComplete() {
        Disposable d = (Disposable) get();
        // Completion is dropped once disposed; otherwise the reference is cleared before
        // scheduling, so the upstream is no longer held when the completion runs.
        if (d != DisposableReferences.DISPOSED && compareAndSet(d, null)) {
            this.scheduler.schedule(new VariantHolder(7, this.downstream, this));
        }
    }

    @Override
    public final void onError(Throwable t) {
        this.downstream.onError(t);
    }

    @Override
    public final void onSuccess(Object t) {
        this.downstream.onSuccess(t);
    }
}
