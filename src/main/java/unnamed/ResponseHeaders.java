/*
 * Holds headers as one flat array of alternating names and values, so pair i sits at indexes 2i
 * and 2i+1 and size is half the length. Equality and hashing compare the array contents. Iteration
 * yields name-value Pairs. get scans from the end, so the last pair with a matching name wins.
 * toString masks the values of headers that ByteTables flags as sensitive.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;

import kotlin.Pair;

public final class ResponseHeaders implements java.lang.Iterable {
    public ResponseHeaders(String[] namesAndValues) {
        this.namesAndValues = namesAndValues;
    }

    public final boolean equals(Object obj) {
        return (obj instanceof ResponseHeaders) && Arrays.equals(this.namesAndValues, ((ResponseHeaders) obj).namesAndValues);
    }

    public final HeaderBuilder newBuilder() {
        HeaderBuilder headerBuilder = new HeaderBuilder(1);
        CollectionHelper.setupDefOptions(headerBuilder.items, this.namesAndValues);
        return headerBuilder;
    }

    public final String value(int i) {
        return this.namesAndValues[(i * 2) + 1];
    }

    public final String name(int i) {
        return this.namesAndValues[i * 2];
    }

    public final int size() {
        return this.namesAndValues.length / 2;
    }

    public final Iterator iterator() {
        int size = size();
        // All Pairs are built before the iterator is returned, so each one holds the name and
        // value as they were when iterator was called.
        Pair[] pairs = new Pair[size];
        for (int i = 0; i < size; i++) {
            String name = name(i);
            pairs[i] = new Pair(name, value(i));
        }
        return new ArrayIterator(pairs);
    }

    public final int hashCode() {
        return Arrays.hashCode(this.namesAndValues);
    }

    // Searches from the last pair backwards, ignoring case
    public final String get(String str) {
        String []entries = this.namesAndValues;
        // With 3 pairs (length 6) the scan starts at index 4 and steps by -2 down to 0; with an
        // empty array it starts at -2.
        int index = entries.length - 2;
        int last = MiscUtils2.progressionLastElement(index, 0, -2);
        // If the start is already below the last element, as with an empty array, there is no pair
        // to check and null is returned.
        if (index < last) {
            return null;
        }
        while (!str.equalsIgnoreCase(entries[index])) {
            if (index == last) {
                return null;
            }
            index += -2;
        }
        return entries[index + 1];
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        int size = size();
        for (int i = 0; i < size; i++) {
            String name = name(i);
            String value = value(i);
            sb.append(name).append(": ");
            // Only the value is masked; the header name is still printed.
            if (ByteTables.isSensitiveHeader(name)) {
                value = "██";
            }
            sb.append(value).append("\n");
        }
         return sb.toString();
    }
    public final String[] namesAndValues;
}
