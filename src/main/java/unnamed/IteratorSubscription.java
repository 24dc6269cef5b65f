/*
 * Emits an iterator's elements to a ConditionalSubscriber, either without limit through drain or
 * bounded by outstanding demand through drainRequested. Both loops re-check the inherited
 * cancelled flag after every call that can reach outside code. They stop at the first null element
 * or the first exception from the iterator, and signal onComplete only once hasNext reports no
 * more elements. Each caught throwable passes through MiscUtils2.rethrowFatal before onError sees
 * it.
 */
package unnamed;

import java.util.Iterator;

public final class IteratorSubscription extends BaseIteratorSubscription {
  private static final long serialVersionUID = -6022804456014692607L;
  public final ConditionalSubscriber subscriber;

  public IteratorSubscription(ConditionalSubscriber subscriber, Iterator iterator) {
    super(iterator);
    this.subscriber = subscriber;
  }

  @Override
  public final void drain() {
    Iterator iterator = this.iterator;
    ConditionalSubscriber subscriber = this.subscriber;
    // next() runs before hasNext() in each pass, so an empty iterator makes next() throw, which is
    // reported through onError rather than onComplete.
    do {
      Object next;
      if (cancelled) {
        return;
      }
      try {
        next = iterator.next();
      } catch (Throwable th) {
        MiscUtils2.rethrowFatal(th);
        subscriber.onError(th);
        return;
      }
      if (cancelled) {
        return;
      }
      if (next == null) {
        subscriber.onError(new NullPointerException("Iterator.next() returned a null value"));
        return;
      }
      // The result of tryOnNext is ignored here because no demand is being counted.
      subscriber.tryOnNext(next);
      if (cancelled) {
        return;
      }
      boolean next2;
      try {
        next2 = iterator.hasNext();
      } catch (Throwable th) {
        MiscUtils2.rethrowFatal(th);
        subscriber.onError(th);
        return;
      }
      // When more elements exist, the empty branch falls through to the loop condition, which ends
      // the drain quietly if cancellation happened meanwhile.
      if (next2) {
      } else if (!cancelled) {
        subscriber.onComplete();
        return;
      }
    } while (!cancelled);
  }

  @Override
  public final void drainRequested(long requested) {
    Iterator iterator = this.iterator;
    ConditionalSubscriber subscriber = this.subscriber;
    while (true) {
      // Each pass of the outer loop restarts counting from zero against the demand left after the
      // previous batch was subtracted.
      long emitted = 0L;
      while (true) {
        if (emitted != requested) {
          if (!cancelled) {
            Object next;
            try {
              next = iterator.next();
            } catch (Throwable throwable) {
              MiscUtils2.rethrowFatal(throwable);
              subscriber.onError(throwable);
              return;
            }
            if (!cancelled) {
              if (next == null) {
                subscriber.onError(new NullPointerException("Iterator.next() returned a null value"));
                return;
              }
              boolean accepted = subscriber.tryOnNext(next);
              if (!cancelled) {
                boolean hasNext;
                try {
                  hasNext = iterator.hasNext();
                } catch (Throwable throwable) {
                  MiscUtils2.rethrowFatal(throwable);
                  subscriber.onError(throwable);
                  return;
                }
                if (hasNext) {
                  // only values the subscriber accepted count against the request
                  if (accepted) {
                    emitted++;
                  }
                  continue;
                }
                if (!cancelled) {
                  subscriber.onComplete();
                  return;
                }
              }
            }
          }
        } else {
          // re-read the outstanding request before giving up the emission loop
          requested = get();
          if (emitted != requested) {
            continue;
          }
          // Subtracting the emitted count keeps any demand added concurrently. For example, with
          // requested 3 and three accepted, a request of 2 arriving after get() leaves 2, so the
          // outer loop starts a new batch; a result of 0 ends the drain.
          requested = addAndGet(-emitted);
          if (requested != 0L) {
            break;
          }
        }
        // Reached whenever cancellation is observed inside the emission branch, or when the demand
        // has dropped to zero.
        return;
      }
    }
  }
}
