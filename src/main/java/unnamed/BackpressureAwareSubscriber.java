package unnamed;

/**
 * Emits a value only while there is outstanding demand; otherwise
 * {@link #onOverflow()} is called.
 */
public abstract class BackpressureAwareSubscriber extends FlowableSubscriber {

	private static final long serialVersionUID = 4127754106204442833L;

	public BackpressureAwareSubscriber(Event actual) {
		super(actual);
	}

	@Override
    public final void onNext(Object t) {
		// Values after disposal are dropped silently.
		if (disposable.isDisposed()) {
			return;
		}
        
        // A null becomes an error signal instead of being passed on.
        if (t == null) {
        	signalError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        
        // Each emission records one item with RequestCounter.produced, so a demand of 2 allows two
        // values before onOverflow is called.
        if (get() != 0L) {
            downstream.onNext(t);
            RequestCounter.produced(this, 1L);
        } else {
        	onOverflow();
        }
    }

    public abstract void onOverflow();
}
