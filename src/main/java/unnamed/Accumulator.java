/*
 * Abstract base whose subclasses take values through accept and combine an iterator's items in
 * reduce.
 */
package unnamed;

import java.util.Iterator;

public abstract class Accumulator {
    public Accumulator() {
    }

    public abstract void accept(Object obj, LambdaImpl lambdaImpl);

    public abstract Object reduce(Iterator it, Continuation2 continuation2);

    public Accumulator(int i) {
    }
}
