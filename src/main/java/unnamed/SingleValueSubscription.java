/*
 * Delivers at most one value to a downstream Event, coordinating the value's arrival in emit with
 * the downstream's request through an integer state held by the base class. Without fusion, 0 is
 * idle, 1 holds a value awaiting a request, 2 holds a request awaiting the value, and 3 means the
 * value went out. Whichever of emit and request comes second moves the state to 3 and sends onNext
 * then onComplete. After requestFusion grants mode 2 the state is 8, emit parks the value as 16,
 * and poll and clear move it to 32; a state of 4 suppresses onComplete.
 */
package unnamed;

public abstract class SingleValueSubscription extends FusedSubscription {
    private static final long serialVersionUID = -2151279923272604993L;
    public final Event actual;
    public Object value;

    public SingleValueSubscription(Event event) {
        this.actual = event;
    }

    @Override
    public final void clear() {
        // Marks any fused value as consumed (32) and drops the reference.
        lazySet(32);
        this.value = null;
    }

    @Override
    public final void request(long j) {
        int i;
        if (SubscriptionChecks.validate(j)) {
            // From state 0 a request is recorded by moving to 2 with a CAS, retrying if emit
            // changes the state in between.
            do {
                i = get();
                // i & -2 is non-zero for any state other than 0 or 1, so requests after the first,
                // after delivery or in fused mode are ignored.
                if ((i & -2) != 0) {
                    return;
                }
                if (i == 1) {
                    // If this CAS fails the state has already changed, and the request ends
                    // without emitting.
                    if (compareAndSet(1, 3)) {
                        Object value = this.value;
                        if (value != null) {
                            this.value = null;
                            Event actual = this.actual;
                            actual.onNext(value);
                            // onComplete is skipped if the state became 4 during onNext.
                            if (get() != 4) {
                                actual.onComplete();
                            }
                        }
                    }
                    return;
                }
            } while (!compareAndSet(0, 2));
        }
    }

    @Override
    public final int requestFusion(int requestedMode) {
        // Only fusion mode 2 is granted: requestedMode 3 returns 2 and sets state 8, while
        // requestedMode 1 returns 0 and leaves the state alone.
        if ((requestedMode & 2) != 0) {
            lazySet(8);
            return 2;
        }
        return 0;
    }

    public final void emit(Object value) {
        int state = get();
        while (true) {
            Event actual = this.actual;
            if (state != 8) {
                // state & -3 is non-zero for every state except 0 and 2, so a second emit or one
                // after delivery does nothing.
                if ((state & (-3)) != 0) {
                    return;
                }
                if (state == 2) {
                    lazySet(3);
                    actual.onNext(value);
                    if (get() != 4) {
                        actual.onComplete();
                        return;
                    }
                    return;
                }
                // The value is stored before the CAS to 1, so a request that then sees state 1
                // finds it.
                this.value = value;
                if (compareAndSet(0, 1)) {
                    return;
                }
                state = get();
                // If the state became 4, the stored value is dropped; otherwise, for example after
                // a racing request set state 2, the loop retries and emits directly.
                if (state == 4) {
                    this.value = null;
                    return;
                }
            } else {
                // In fused mode the value is parked for poll, and state 16 marks it ready before
                // onNext signals the downstream.
                this.value = value;
                lazySet(16);
                actual.onNext(value);
                if (get() != 4) {
                    actual.onComplete();
                    return;
                }
                return;
            }
        }
    }

    @Override
    public final boolean isEmpty() {
        // Empty in every state except 16, the only state in which poll returns the value.
        return get() != 16;
    }

    public void onSuccess(Object value) {
        emit(value);
    }

    @Override
    public final Object poll() {
        // Returns null until a fused value is ready; a successful poll moves the state to 32, so a
        // second poll returns null.
        if (get() != 16) {
            return null;
        }
        lazySet(32);
        Object value = this.value;
        this.value = null;
        return value;
    }
}
