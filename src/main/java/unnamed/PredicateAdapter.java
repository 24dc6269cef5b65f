/*
 * Adapts several kinds of test to androidx Predicate, keeping the comparison object in target and
 * choosing the behaviour by kind.
 */
package unnamed;

import android.content.ClipData;
import android.content.ComponentName;
import android.content.UriMatcher;
import android.net.Uri;

import androidx.core.content.UriMatcherCompat;
import androidx.core.util.Predicate;

public final class PredicateAdapter implements Predicate {

    public final int kind;

    public final Object target;

    public PredicateAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean test(Object o) {
        // Kind 0 tests a ClipData.Item, 1 checks ComponentName equality, 2 and 3 call Predicate.c
        // and Predicate.a, and any other kind uses UriMatcherCompat.a; a mismatched type throws
        // ClassCastException.
        switch (kind) {
            case 0: return ((java.util.function.Predicate)this.target).test((ClipData.Item) o);
            case 1: return ((ComponentName) target).equals((ComponentName) o);
            case 2: return Predicate.c(this.target, o);
            case 3: {
                return Predicate.a((Predicate)target, o);
            }
            default:
                return UriMatcherCompat.a((UriMatcher) target, (Uri) o);
        }
    }
}
