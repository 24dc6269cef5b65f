/*
 * Sits between an upstream source and a downstream observer and reshapes events according to
 * `kind`. Kinds 0 and 1 forward to a `ResultObserver`, and other kinds to a
 * `SingleResultObserver`. Kind 0 passes completion and errors through unchanged. Kind 1 and the
 * default kind turn completion into success with TRUE and any emitted value into success with
 * FALSE. The forwarder hands itself downstream as the dispose handle, so a downstream dispose
 * reaches upstream through `upstream`. `onSubscribe` must come first, because `dispose`
 * dereferences that field.
 */
package unnamed;

public final class ForwardingObserver implements CompletionObserver, DisposeHandle, ResultObserver {

    public final int kind;
    public final Object target;
    public DisposeHandle upstream;


    public ForwardingObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The handle is stored, and downstream notified, only when `DisposeHelper.canReplace` accepts
     * it. Downstream is always given this forwarder, never the raw upstream handle.
     */
    @Override
    public final void onSubscribe(DisposeHandle disposable) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                if (DisposeHelper.canReplace(this.upstream, disposable)) {
                    this.upstream = disposable;
                    ((ResultObserver) target).onSubscribe(this);
                }

                return;
            case 1:
                if (DisposeHelper.canReplace(this.upstream, disposable)) {
                    this.upstream = disposable;
                    ((ResultObserver) target).onSubscribe(this);
                }

                return;
            default:
                if (DisposeHelper.canReplace(this.upstream, disposable)) {
                    this.upstream = disposable;
                    ((SingleResultObserver) target).onSubscribe(this);
                }
        }
    }

    @Override
    public final void dispose() {
        int kind = this.kind;
        DisposeHandle current = this.upstream;
        switch (kind) {
            case 0:
                current.dispose();
                this.upstream = DisposeHelper.DISPOSED;
                return;
            case 1:
                current.dispose();
                return;
            default:
                current.dispose();
                this.upstream = DisposeHelper.DISPOSED;
        }
    }

    /**
     * Kind 1 does not clear `upstream` on terminal events, unlike the other kinds.
     */
    @Override
    public final void onComplete() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                this.upstream = DisposeHelper.DISPOSED;
                ((ResultObserver) target).onComplete();
                return;
            case 1:
                ((ResultObserver) target).onSuccess(Boolean.TRUE);
                return;
            default:
                this.upstream = DisposeHelper.DISPOSED;
                ((SingleResultObserver) target).onSuccess(Boolean.TRUE);
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                this.upstream = DisposeHelper.DISPOSED;
                ((ResultObserver) target).onError(throwable);
                return;
            case 1:
                ((ResultObserver) target).onError(throwable);
                return;
            default:
                this.upstream = DisposeHelper.DISPOSED;
                ((SingleResultObserver) target).onError(throwable);
        }
    }

    @Override
    public void onSuccess(Object object) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 1:
                ((ResultObserver) target).onSuccess(Boolean.FALSE);
                return;
            default:
                this.upstream = DisposeHelper.DISPOSED;
                ((SingleResultObserver) target).onSuccess(Boolean.FALSE);
        }
    }
}
