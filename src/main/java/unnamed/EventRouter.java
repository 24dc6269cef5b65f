/*
 * Operator that wraps each downstream Event in a routed wrapper before subscribing it upstream.
 * The wrapper carries the error options, a default dispatcher, the root dispatcher and a current
 * dispatcher.
 */
package unnamed;

public final class EventRouter extends UpstreamOperator {
    public final ActionDispatcher currentFilterCapture;
    public final ActionDispatcher defaultFilterCapture;
    public final Errors options;
    public final ActionDispatcher rootState;

    public EventRouter(Scheduler scheduler, Errors errors) {
        super(scheduler);
        this.options = errors;
        this.defaultFilterCapture = ActivityUtils.DEFAULT_DISPATCHER;
        this.rootState = ActivityUtils.EMPTY_DISPATCHER;
        // The current dispatcher starts out as the same object as rootState, which is
        // EMPTY_DISPATCHER.
        this.currentFilterCapture = this.rootState;
    }

    @Override
    public final void subscribeActual(Event event) {
        // A ConditionalEvent gets ConditionalRoutedEvent and every other event gets RoutedEvent.
        // Both receive the same four values in the same order.
        if (event instanceof ConditionalEvent) {
            ConditionalEvent conditionalEvent = (ConditionalEvent) event;
            Errors errors = this.options;
            ActionDispatcher actionDispatcher = this.defaultFilterCapture;
            ActionDispatcher actionDispatcher2 = this.rootState;
            ActionDispatcher actionDispatcher3 = this.currentFilterCapture;
            this.source.subscribe(new ConditionalRoutedEvent(conditionalEvent, errors, actionDispatcher, actionDispatcher2, actionDispatcher3));
            return;
        }
        Errors errors2 = this.options;
        ActionDispatcher actionDispatcher4 = this.defaultFilterCapture;
        ActionDispatcher actionDispatcher5 = this.rootState;
        ActionDispatcher actionDispatcher6 = this.currentFilterCapture;
        this.source.subscribe(new RoutedEvent(event, errors2, actionDispatcher4, actionDispatcher5, actionDispatcher6));
    }
}
