/*
 * Contract for binding actions, handlers and listeners to event targets; attachListener and
 * detachListener take the same argument types.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public interface EventSink {

    void bindPair(EventTarget obj1, EventTarget obj2, EventAction action);

    void registerHandler(EventTarget obj, Function1 handler);

    void bindAction(EventTarget obj, EventAction action);

    void attachListener(EventTarget obj, Function1 source);

    void detachListener(EventTarget obj, Function1 source);
}
