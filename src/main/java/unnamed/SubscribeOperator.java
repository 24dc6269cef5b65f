/*
 * Operator that, on subscription, wraps the downstream event in a stage chosen by kind and
 * subscribes that stage to the upstream source. Kind 0 filters items with an ItemFilter and kind 1
 * maps them with an ItemMapper, each using ConditionalStage when the downstream is a
 * ConditionalEvent. Kind 2 collects items into a new ArrayList.
 */
package unnamed;

import java.util.ArrayList;

public final class SubscribeOperator extends OperatorBase {
    public final int kind;
    public final Object state;

    /**
     * Always selects the collecting kind 2, with ListFactory.INSTANCE as state.
     */
    public SubscribeOperator(UpstreamEventStream upstream) {
        super(upstream);
        this.kind = 2;
        this.state = ListFactory.INSTANCE;
    }

    /**
     * The state must match kind: an ItemFilter for 0, an ItemMapper for 1. Any other kind takes
     * the collecting branch, which casts state to ListFactory.
     */
    public SubscribeOperator(EventStream eventStream, Object obj, int i) {
        super(eventStream);
        this.kind = i;
        this.state = obj;
    }

    @Override
    public final void subscribeActual(Event event) {
        switch (this.kind) {
            case 0:
                ItemFilter itemFilter = (ItemFilter) this.state;
                if (event instanceof ConditionalEvent) {
                    this.source.subscribe(new ConditionalStage((ConditionalEvent) event, itemFilter, 0));
                    return;
                } else {
                    this.source.subscribe(new FilterStage(event, itemFilter));
                    return;
                }
            case 1:
                ItemMapper itemMapper = (ItemMapper) this.state;
                if (event instanceof ConditionalEvent) {
                    this.source.subscribe(new ConditionalStage((ConditionalEvent) event, itemMapper, 1));
                    return;
                } else {
                    this.source.subscribe(new MapStage(event, itemMapper));
                    return;
                }
            default:
                ArrayList arrayList;
                try {
                    ((ListFactory) this.state).getClass();
                    arrayList = new ArrayList();
                } catch (Throwable th) {
                    // The throwable first goes through rethrowFatal and is then reported to event.
                    // In that case the source is never subscribed.
                    MiscUtils2.rethrowFatal(th);
                    ErrorHandler2.fail(th, event);
                    return;
                }
                CollectStage collectStage = new CollectStage(event);
                collectStage.collection = arrayList;
                this.source.subscribe(collectStage);
                return;
        }
    }
}
