/*
 * Static helpers that build lists from varargs and shrink lists of size 0 or 1 to the shared empty
 * list or a singleton. Larger lists pass through unchanged. Both constructors pass 0 to ListBase.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollectionBuilders extends ListBase {

    public CollectionBuilders() {
        super(0);
    }

    public CollectionBuilders(int i) {
        super(0);
    }

    /**
     * For size 0 the result is EmptyList.INSTANCE, and for size 1 a singleton made from the first
     * element. The caller's own list comes back only with two or more elements. For example, [a]
     * becomes a new singleton, while [a, b] is returned as the same object.
     */
    public static final List trimmedList(List l) {
        int s = l.size();
        switch (s) {
            case 0:
                return EmptyList.INSTANCE;

            case 1:
                Object t = l.get(0);
                return ListBase.singletonListOf(t);

            default:
                return l;
        }
    }

    /**
     * Always throws ArithmeticException with a fixed message and never returns normally.
     */
    public static void throwIndexOverflow() {
        String msg = "Index overflow has happened.";
        ArithmeticException e = new ArithmeticException(msg);
        throw e;
    }

    /**
     * Empty varargs give a plain empty ArrayList. Otherwise the array is wrapped in an
     * ArrayWrapper with flag true and copied into a new ArrayList, so later writes to the array do
     * not show in the list.
     */
    public static ArrayList arrayListOf(Object... elements) {
        ArrayList<?> l;
        if (elements.length == 0) {
            l = new ArrayList<Object>();
        } else {
            l = new ArrayList<Object>(new ArrayWrapper(elements, true));
        }
        return l;
    }

    public static ArrayList mutableArrayListOf(Object... elements) {
        ArrayList<?> l;
        if (elements.length == 0) {
            l = new ArrayList<Object>();
        } else {
            l = new ArrayList<Object>(new ArrayWrapper(elements, true));
        }
        return l;
    }

    /**
     * A non-empty array goes through Arrays.asList, which is fixed-size and backed by the array,
     * so later writes to its elements show through. Empty input gives EmptyList.INSTANCE.
     */
    public static List listOf(Object... elements) {
        List<?> l;
        if (elements.length > 0) {
            l = Arrays.asList(elements);
        } else {
            l = EmptyList.INSTANCE;
        }
        return l;
    }
}
