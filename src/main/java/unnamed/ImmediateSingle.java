/*
 * Completes every subscriber at once: it hands over an empty disposable, then delivers the stored
 * value through onSuccess. call() returns that same value synchronously.
 */
package unnamed;

public final class ImmediateSingle extends CompletableBase implements CompletableCallable {
    public final Object value;
    public ImmediateSingle(Object value) {
        this.value = value;
    }

    @Override
    public final void subscribeActual(ResultObserver observer) {
        observer.onSubscribe(EmptyDisposable.INSTANCE);
        observer.onSuccess(this.value);
    }
    @Override
    public final Object call() {
        return this.value;
    }
}
