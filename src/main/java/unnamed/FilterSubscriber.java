/*
 * Passes upstream items on to the downstream subscriber only when the predicate accepts them, both
 * in push mode and when items are drained through poll. For each rejected item, onNext asks
 * upstream for one more, so rejections do not use up downstream demand. A predicate that throws a
 * non-fatal error cancels upstream and ends the stream with onError.
 */
package unnamed;

public final class FilterSubscriber extends FuseableSubscriberBase implements ConditionalConsumer {
    public final ItemPredicate predicate;

    public FilterSubscriber(Event actual, ItemPredicate predicate) {
        super(actual);
        this.predicate = predicate;
    }

    @Override
    public final void onNext(Object o) {
        if (!tryOnNext(o)) {
               this.upstream.request(1L);
        }
    }

    @Override
    public final boolean tryOnNext(Object o) {
        if (this.done) {
            return false;
        } else {
            int s = this.sourceMode;
            Event actual = this.downstream;
            boolean passed;
            // With a non-zero sourceMode the item is not tested here: downstream receives null and
            // the filtering happens in poll.
            if (s != 0) {
                actual.onNext((Object)null);
                return true;
            } else {
                try {
                    passed = this.predicate.test(o);
                } catch (Throwable throwable) {
                    ErrorUtils.throwIfFatal(throwable);
                    this.upstream.cancel();
                    this.onError(throwable);
                    return true;
                }

                if (passed) {
                    actual.onNext(o);
                }

                return passed;
            }
        }
    }

    @Override
    public final Object poll() {
        FusedQueue c = this.queue;

        while(true) {
            Object item = c.poll();
            if (item == null) {
                return null;
            }

            if (this.predicate.test(item)) {
                return item;
            }

            // In mode 2, each rejected item is replaced by requesting one more from the queue, and
            // the loop keeps polling until an item passes or the queue is empty.
            if (this.sourceMode == 2) {
                c.request(1L);
            }
        }
    }
}
