/*
 * Adapts a Disposable-based source to an Event downstream, passing signals through and turning
 * cancel into dispose.
 */
package unnamed;

public final class SubscriberAdapter implements Collector, CancellableDelay {
	public final Event downstream;
	public Disposable subscription;

	public SubscriberAdapter(Event downstream) {
		this.downstream = downstream;
	}

	@Override
	public final void onSubscribe(Disposable subscription) {
		// Stored before downstream.onSubscribe so a cancel made during that call can already
		// dispose it.
		this.subscription = subscription;

		this.downstream.onSubscribe(this);
	}

	@Override
	public final void onNext(Object obj) {
		downstream.onNext(obj);
	}
	@Override
	public final void cancel() {
		subscription.dispose();
	}
	
	@Override
	public final void setTimeout(long timeout) {
	}
	@Override
	public final void onComplete() {
		downstream.onComplete();
	}
	@Override
	public final void onError(Throwable error) {
		downstream.onError(error);
	}
	
	
}
