/*
 * Static helpers that copy elements into a collection or remove a list's last element. The
 * getClass() calls serve as null checks: a null argument throws NullPointerException before any
 * element is touched.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class CollectionHelper extends CollectionHelperBase {
    public CollectionHelper() {
        super(0);
    }

    /**
     * Uses the bulk addAll path when the source is itself a Collection, and otherwise adds the
     * elements one at a time in iteration order.
     */
    public static void addAllInto(Iterable iterable, AbstractCollection abstractCollection) {
        iterable.getClass();
        if (iterable instanceof Collection) {
            abstractCollection.addAll((Collection) iterable);
        } else {
            for (Object element : iterable) {
                abstractCollection.add(element);
            }
        }
    }

    public static void addAllArray(Collection collection, Object[] elements) {
        collection.getClass();
        elements.getClass();
        List asList = Arrays.asList(elements);
        asList.getClass();
        collection.addAll(asList);
    }

    public static void removeLast(List list) {
        list.getClass();
        if (list.isEmpty()) {
            ThrowerAdapter.throwNoSuchElement("List is empty.");
        } else {
            list.remove(list.size() - 1);
        }
    }

    public CollectionHelper(int marker) {
        super(0);
    }
}
