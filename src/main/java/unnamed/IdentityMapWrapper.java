/*
 * Wraps an IdentityHashMap so that wrappers compare by content. Keys are matched by identity,
 * while values are compared with equals. hashCode sums a hash for each entry, so the result does
 * not depend on iteration order.
 */
package unnamed;

import com.google.common.base.Objects;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

public final class IdentityMapWrapper {
    /**
     * EMPTY shares one map, so anything added to EMPTY.map is seen by every user of EMPTY.
     */
    public static final IdentityMapWrapper EMPTY = new IdentityMapWrapper(new IdentityHashMap());
    public final IdentityHashMap map;

    public IdentityMapWrapper(IdentityHashMap identityHashMap) {
        this.map = identityHashMap;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class is required, so subclasses are never equal to this class.
        if (obj != null && IdentityMapWrapper.class == obj.getClass()) {
            IdentityMapWrapper identityMapWrapper = (IdentityMapWrapper) obj;
            IdentityHashMap identityHashMap = this.map;
            IdentityHashMap identityHashMap2 = identityMapWrapper.map;
            if (identityHashMap.size() != identityHashMap2.size()) {
                return false;
            }
            Iterator it = identityHashMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                // containsKey is needed because get returns null both for an absent key and for a
                // key mapped to null.
                if (!identityHashMap2.containsKey(entry.getKey())) {
                    return false;
                }
                // Objects.equal is null-safe, so two null values count as equal.
                if (!Objects.equal(entry.getValue(), identityHashMap2.get(entry.getKey()))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Iterator it = this.map.entrySet().iterator();
        int i = 0;
        while (it.hasNext()) {
            Object[] objArr = new Object[2];
            Map.Entry entry = (Map.Entry) it.next();
            objArr[0] = entry.getKey();
            objArr[1] = entry.getValue();
            // The key's own hashCode is used here, and identical keys always share it. One entry
            // with key hash 1 and value hash 2 gives 31*(31*1+1)+2 = 994. The sum wraps on int
            // overflow.
            i += Objects.hashCode(objArr);
        }
        return i;
    }

    @Override
    public final String toString() {
        return this.map.toString();
    }
}
