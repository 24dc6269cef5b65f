/*
 * Subscribes a downstream Event to the wrapped source through an operator object chosen by mode,
 * which the constructor fixes. The first constructor sets mode 0, the given rj0 handler, flags 2
 * and option 1. The second sets mode 1, handler ActivityUtils.a, flags 3 and the caller's option.
 * transform builds a subscriber wrapper from these fields only when jd.j returns false.
 */
package unnamed;

public final class ModeTransformer extends SourceWrapper {
    public final int mode;

    public final Transform handler;

    public final int flags;

    public final int option;

    public ModeTransformer(w90 source, rj0 handler) {
        super(source);
        this.mode = 0;
        this.handler = handler;
        this.flags = 2;
        this.option = 1;
    }

    public ModeTransformer(FlowableSource source, int option) {
        super(source);
        this.mode = 1;
        this.handler = ActivityUtils.a;
        this.flags = 3;
        this.option = option;
    }

    @Override
    public final void transform(Event subscriber) {
        switch (this.mode) {
            case 0: {
                rj0 mutator = (rj0) this.handler;
                r80 refContext = this.source;
                if (!jd.j(refContext, subscriber, mutator)) {
                    // In mode 0 the value decrementChecked returns for option decides the wrapper.
                    // Cases 1 and 2 build t80 and differ only in the final boolean; any other
                    // value builds u80.
                    switch (StringFormatter.decrementChecked(this.option)) {
                        case 1:
                            refContext.d(new t80(subscriber, mutator, this.flags, false));
                            break;
                        case 2:
                            refContext.d(new t80(subscriber, mutator, this.flags, true));
                            break;
                        default:
                            refContext.d(new u80(subscriber, mutator, this.flags));
                            break;
                    }
                }
                return;
            }
            default: {
                // Every mode other than 0 casts the handler to g60 and passes the caller's option
                // on to t90.
                g60 mutator = (g60) this.handler;
                r80 refContext = this.source;
                if (!jd.j(refContext, subscriber, mutator)) {
                    refContext.d(new t90(subscriber, mutator, this.flags, this.option));
                }
                return;
            }
        }
    }
}
