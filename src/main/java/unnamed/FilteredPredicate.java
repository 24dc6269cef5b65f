/*
 * Predicate whose test dispatches on kind. Kinds 0 and 1 combine predicate with target, both
 * Predicates, through Predicate.d and Predicate.b. Any other kind, which the Class constructor
 * sets to 2, passes target as a Class to IntentSanitizer.Builder.e together with predicate and the
 * tested value.
 */
package unnamed;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class FilteredPredicate implements Predicate {
    public final int kind;
    public final Predicate predicate;
    public final Object target;

    public FilteredPredicate(Class c, Predicate p) {
        super();
        kind = 2;
        target = c;
        predicate = p;
    }

    /**
     * k must be 0 or 1 for target to be treated as a Predicate; any other value makes test cast it
     * to Class.
     */
    public FilteredPredicate(Predicate p2, Predicate t2, int k) {
        super();
        kind = k;
        predicate = p2;
        target = t2;
    }

    @Override
    public boolean test(Object p) {
        int k = kind;
        Predicate p2 = predicate;
        Object t = target;
        switch (k) {
            case 0:
                return Predicate.d(p2, (Predicate) t, p);

            case 1:
                return Predicate.b(p2, (Predicate) t, p);

            default:
                return IntentSanitizer.Builder.e((Class<?>) t, p2, p);
        }
    }
}
