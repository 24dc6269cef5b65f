/*
 * Takes one result from upstream (a value, an error or completion) and delivers it to downstream
 * on the scheduler. Each result callback stores what it received, then schedules run, which sends
 * it on. The object itself, as an AtomicReference, holds the current Disposable through
 * DisposableRefs, so dispose acts on whatever is held there.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ScheduledSingleObserver extends AtomicReference implements ResultObserver, Disposable, Runnable {
    public Object value;
    public Throwable error;
    private static final long serialVersionUID = 8571289934935992137L;
    public final ResultObserver downstream;
    public final Value scheduler;

    public ScheduledSingleObserver(ResultObserver obs, Value sch) {
        this.downstream = obs;
        this.scheduler = sch;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // Downstream gets this observer, not d, so disposing always goes through this reference.
        if (DisposableRefs.setOnce(this, d))
            downstream.onSubscribe(this);
    }

    @Override
    public final void dispose() {
        DisposableRefs.dispose(this);
    }

    @Override
    public final void onSuccess(Object value) {
        this.value = value;
        DisposableRefs.replace(this, scheduler.scheduleDirect(this));
    }

    @Override
    public final void onError(Throwable e) {
        this.error = e;
        DisposableRefs.replace(this, scheduler.scheduleDirect(this));
    }

    @Override
    public final void onComplete() {
        DisposableRefs.replace(this, scheduler.scheduleDirect(this));
    }

    @Override
    public final void run() {
        Throwable e = error;
        ResultObserver obs = downstream;
        // Errors are checked first, and fields are cleared before delivery. A null value is taken
        // as completion, so a null success value reaches downstream as onComplete.
        if (e != null) {
            error = null;
            obs.onError(e);
        }
        else {
            Object v = value;
            if (v != null) {
                value = null;
                obs.onSuccess(v);
            }
            else
                obs.onComplete();
        }
    }
}
