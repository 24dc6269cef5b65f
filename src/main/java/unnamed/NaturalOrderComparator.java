/*
 * Shared comparator that orders Comparables by their own compareTo. getClass null-checks both
 * arguments, so a null throws NullPointerException. reversed returns the shared
 * ReverseNaturalOrder instance, not a new wrapper.
 */
package unnamed;

import java.util.Comparator;

public final class NaturalOrderComparator implements Comparator {
    public static final NaturalOrderComparator INSTANCE;

    @Override
    public final int compare(Object a, Object b) {
        Comparable ca = (Comparable) a;
        Comparable cb = (Comparable) b;
        ca.getClass();
        cb.getClass();

        return ca.compareTo(cb);
    }

    @Override
    public final Comparator reversed() {
        return ReverseNaturalOrder.INSTANCE;
    }

    static {
        INSTANCE = new NaturalOrderComparator();
    }
}
