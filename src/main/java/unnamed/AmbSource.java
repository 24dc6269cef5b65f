/*
 * A completable source whose kind picks one of two subscription strategies. Kind 0 wraps the
 * downstream in a WeightedObserver carrying a CounterPredicate and subscribes it to one source.
 * Any other kind takes an array of upstreams: a single upstream goes through a MappingObserver,
 * while other counts are coordinated by a ZipController that owns one inner observer per index.
 */
package unnamed;

public final class AmbSource extends CompletableBase {
    public final int kind;
    public final Object source;
    public final Object parameter;

    public AmbSource(int kind, Object o1, Object o2) {
        super();
        this.kind = kind;
        this.source = o1;
        this.parameter = o2;
    }

    @Override
    public final void subscribeActual(SourceObserver sourceObserver) {
        int kind = this.kind;
        Object o2 = this.parameter;
        Object o1 = this.source;
        switch (kind) {
            case 0: {
                SubscribableSource subscribableSource = (SubscribableSource) o1;
                WeightedObserver weightedObserver = new WeightedObserver(sourceObserver, (CounterPredicate) o2, 1);
                subscribableSource.subscribe(weightedObserver);
                return;
            }
            default: {
                Upstream[] upstreamArr = (Upstream[]) o1;
                int length = upstreamArr.length;
                if (length != 1) {
                    ZipController zipController = new ZipController(sourceObserver, length, (ActionDispatcher) o2);
                    // onSubscribe comes before any inner subscription, so the downstream can
                    // dispose while sources are still being attached.
                    sourceObserver.onSubscribe(zipController);
                    // The loop stops once the controller's count reaches zero, so sources after a
                    // failure or disposal are never subscribed.
                    for (int i = 0; i < length && zipController.get() > 0; ++i) {
                        Upstream upstream = upstreamArr[i];
                        if (upstream == null) {
                            NullPointerException nullPointerException = new NullPointerException("One of the sources is null");
                            // getAndSet(0) lets only one path terminate. If the count was
                            // positive, this call disposes the other inner observers and errors
                            // downstream; otherwise the error goes to ErrorHooks. Example: with
                            // [a, null, c], a is subscribed, index 1 fails, and c never is.
                            if (zipController.getAndSet(0) > 0) {
                                zipController.disposeExcept(i);
                                zipController.downstream.onError(nullPointerException);
                            } else {
                                ErrorHooks.onError(nullPointerException);
                            }
                            return;
                        }
                        ZipInnerObserver innerObserver = zipController.observers[i];
                        ((CompletableBase) upstream).subscribe(innerObserver);
                    }
                    return;
                }
                Upstream upstream = upstreamArr[0];
                MappingObserver mappingObserver = new MappingObserver(sourceObserver, new SwitchDelegate(this, 8), 1);
                ((CompletableBase) upstream).subscribe(mappingObserver);
                return;
            }
        }
    }
}
