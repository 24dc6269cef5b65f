/*
 * Tells whether any item passes the predicate: the first match disposes the upstream and succeeds
 * with TRUE, and completion without a match succeeds with FALSE. The done flag lets only one
 * result reach the SingleObserver, and errors after it go to DialogUtils.reportError.
 */
package unnamed;

public final class AnyMatchObserver implements Collector, Disposable {
    public Disposable upstream;
    public boolean done;
    public final SingleObserver downstream;
    public final Response2 predicate;

    public AnyMatchObserver(SingleObserver downstream, Response2 predicate) {
        this.downstream = downstream;
        this.predicate = predicate;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // Accepts only the first upstream, and this object then serves as the downstream's
        // Disposable.
        if (DisposableHelper.validate(this.upstream, d)) {
            this.upstream = d;
            downstream.onSubscribe(this);
        }
    }

    @Override
    public final void onNext(Object t) {
        if (!this.done) {
            boolean b;
            try {
                b = this.predicate.test(t);
            } catch (Throwable x) {
                MiscUtils2.rethrowFatal(x);
                // A failing predicate cancels the upstream before the error is reported, so no
                // more items arrive.
                this.upstream.dispose();
                this.onError(x);
                return;
            }
            if (b) {
                this.done = true;
                this.upstream.dispose();
                this.downstream.onSuccess(Boolean.TRUE);
            }
        }
    }

    @Override
    public final void dispose() {
        this.upstream.dispose();
    }

    @Override
    public final void onComplete() {
        if (!this.done) {
            this.done = true;
            this.downstream.onSuccess(Boolean.FALSE);
        }
    }

    @Override
    public final void onError(Throwable e) {
        if (this.done) {
            DialogUtils.reportError(e);
            return;
        }
        this.done = true;
        this.downstream.onError(e);
    }

}
