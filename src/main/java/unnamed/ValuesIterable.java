/*
 * Iterates either a LinkedHashMap's values or an ArrayList, chosen by constructor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class ValuesIterable implements Iterable {
    public final int kind;
    public Object source;

    public ValuesIterable(ArrayList arrayList) {
        this.kind = 1;
        this.source = arrayList;
    }

    @Override
    public final Iterator iterator() {
        // Kind 0 comes from the no-argument constructor. Its source starts null and yields an
        // empty iterator until a map is assigned. Kind 1 iterates the given list.
        switch (kind) {
            case 0:
                LinkedHashMap map = (LinkedHashMap) source;
                if (map == null) {
                    return Collections.emptyIterator();
                }
                return map.values().iterator();
            default:
                return ((ArrayList) source).iterator();
        }
    }

    public ValuesIterable() {
        this.kind = 0;
    }
}
