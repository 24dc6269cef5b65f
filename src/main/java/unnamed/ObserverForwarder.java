/*
 * On subscribe, wraps the collector with the scheduler in an ActionWrapper and hands that wrapper
 * to the collector before subscribing it to the upstream observer.
 */
package unnamed;

public final class ObserverForwarder extends Assert {
    public final Dispatcher3 observer;
    public final Logs scheduler;

    public ObserverForwarder(Dispatcher3 observer, Logs scheduler) {
        super();
        this.observer = observer;
        this.scheduler = scheduler;
    }

    @Override
    public final void subscribeActual(Collector collector) {
        ActionWrapper sub = new ActionWrapper(collector, scheduler);
        collector.onSubscribe(sub);
        observer.subscribe(sub);
    }
}
