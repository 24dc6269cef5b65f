package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 *  Contains helpeful methods for any arrays/arraylists
 *
 *  @see ArrayHelpers
 */
public class ArrayUtils extends ArrayHelpers
{
    public ArrayUtils() {
        super(0);
    }

    /**
     * Checks if object exists in array
     *
     * @param objects array of objects
     * @param object object that will be checked
     *
     * @return true if object exists in array
     */
    public static boolean contains(final Object[] objects, final Object object) {
        return indexOf(objects, object) >= 0;
    }

    /**
     *  Collects the non-null elements of an array into a list
     *
     *  @param array array of objects
     *
     *  @return list of the non-null objects
     */
    public static ArrayList<Object> nonNullList(final Object[] array) {
        final ArrayList list = new ArrayList();
        for (int length = array.length, i = 0; i < length; ++i) {
            final Object obj = array[i];
            if (obj != null) {
                list.add((Object)obj);
            }
        }
        return list;
    }

    public static Object getOrNull(final Object[] array, final int index) {
        return (index >= 0 && index < array.length) ? array[index] : null;
    }

    /**
     * Returns the index of the first occurrence of the specified element in the array, or -1 if the specified
     * object is not contained in the array.
     */
    public static <T> int indexOf(final T[] array, final T obj) {
        if (obj == null) {
            for (int length = array.length, i = 0; i < length; ++i) {
                if (array[i] == null) {
                    return i;
                }
            }
        }
        else {
            for (int length = array.length, i = 0; i < length; ++i) {
                if (obj.equals(array[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Adds every element of the array to the set.
     *
     * @param array source elements
     * @param destination set receiving the elements
     */
    public static final <T> void addAllTo(final T[] array, final HashSet destination) {
        for (int length = array.length, i = 0; i < length; ++i) {
            destination.add((Object)array[i]);
        }
    }

    /**
     * Returns a list of the given elements.
     */
    public static List<Object> asList(final Object[] array) {
        final int length = array.length;
        List<Object> list;
        if (length != 0) {
            if (length != 1) {
                list = new ArrayList(new ArrayCollection((Object[])array, false));
            }
            else {
                list = Lists.singletonOf(array[0]);
            }
        }
        else {
            list = EmptyItemList.INSTANCE;
        }
        return list;
    }

    public static Set asSet(final Object[] array) {
        final int length = array.length;
        Set linkedHashSet;
        if (length != 0) {
            if (length != 1) {
                linkedHashSet = new LinkedHashSet(MapSizes.capacityFor(array.length));
                addAllTo(array, (HashSet)linkedHashSet);
            }
            else {
                final Set<Object> singleton = Collections.singleton(array[0]);
                linkedHashSet = singleton;
            }
        }
        else {
            linkedHashSet = EmptyItemSet.INSTANCE;
        }
        return linkedHashSet;
    }
}
