/*
 * An Observer whose onEvent hands each Event straight to its Dispatcher2; the scheduler, result
 * reference and index are stored by the constructor but not used by onEvent.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class StateForwarder extends Observer {
  public final AtomicReference resultRef;
  public final int index;
  public final Scheduler scheduler;
  public final Dispatcher2 handler;

  public StateForwarder(Dispatcher2 handler, Scheduler scheduler, AtomicReference resultRef, int index) {
    this.handler = handler;
    this.scheduler = scheduler;
    this.resultRef = resultRef;
    this.index = index;
  }

  @Override
  public final void onEvent(Event term) {
     handler.dispatch(term);
  }
}
