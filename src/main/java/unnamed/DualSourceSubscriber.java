/*
 * A completable source that stores two consumers next to its upstream. On subscription it wraps
 * the downstream observer in a NestedObserver, which can reach both consumers through this
 * instance, and subscribes that wrapper to the upstream.
 */
package unnamed;

public final class DualSourceSubscriber extends SourceBase {

    public final Consumer2 firstConsumer;

    public final Consumer2 secondConsumer;

    public DualSourceSubscriber(CompletableBase completableBase, Consumer2 consumer2, Consumer2 consumer22) {
        super(completableBase);
        this.firstConsumer = consumer2;
        this.secondConsumer = consumer22;
    }

    @Override
    public final void subscribeTo(CompletableObserver completableObserver) {
        // Mode 2 and the reference to this are passed so the wrapper can call back into this
        // subscriber's consumers.
        NestedObserver nestedObserver = new NestedObserver(completableObserver, this, 2);
        ((CompletableBase) this.source).subscribe(nestedObserver);
    }
}
