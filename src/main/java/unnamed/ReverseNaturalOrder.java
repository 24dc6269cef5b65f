/*
 * Comparator that orders Comparable values from largest to smallest by swapping the arguments to
 * compareTo.
 */
package unnamed;

import java.util.Comparator;

public final class ReverseNaturalOrder implements Comparator {
    public static final ReverseNaturalOrder INSTANCE = new ReverseNaturalOrder();

    @Override
    public final int compare(Object obj, Object obj2) {
        Comparable comparable = (Comparable) obj;
        Comparable comparable2 = (Comparable) obj2;
        // Throws NullPointerException if either side is null, before any comparison.
        comparable.getClass();
        comparable2.getClass();
        return comparable2.compareTo(comparable);
    }

    @Override
    public final Comparator reversed() {
        // Reversing this order yields the natural-order singleton.
        return NaturalOrder.INSTANCE;
    }
}
