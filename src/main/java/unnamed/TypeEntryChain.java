/*
 * Keeps up to eight type-to-serializer pairs in a fixed array and looks them up by exact class
 * identity. Adding copies the array into a new, longer chain, so an existing chain is never
 * changed. Lookup checks the first three slots directly, then the remaining slots from the highest
 * index down.
 */
package unnamed;

import java.util.Arrays;

public final class TypeEntryChain extends SubscriptionStatus {

    public final TypeEntry[] entries;

    /**
     * Only the given array is kept; the parent argument is not stored.
     */
    public TypeEntryChain(SubscriptionStatus parent, TypeEntry[] entries) {
        this.entries = entries;
    }

    @Override
    public final SubscriptionStatus createSerializer(Class<?> type, SerializerBase serializer) {
        var entries = this.entries;
        int count = entries.length;
        // At eight entries the chain is full, so the addition is dropped and this chain is
        // returned unchanged.
        if (count == 8) {
            return this;
        }
        // Example: a chain of 3 entries becomes a new chain of 4 whose last slot holds the new
        // pair.
        var newEntries = Arrays.copyOf(entries, count + 1);
        newEntries[count] = new TypeEntry(type, serializer);
        return new TypeEntryChain(this, newEntries);
    }

    @Override
    public final SerializerBase findDeserializer(Class<?> type) {
        var entries = this.entries;
        // Assumes at least three entries; a shorter array throws ArrayIndexOutOfBoundsException
        // here.
        TypeEntry entry = entries[0];
        if (entry.type == type)
            return entry.serializer;

        TypeEntry entry2 = entries[1];
        if (entry2.type == type)
            return entry2.serializer;

        TypeEntry entry3 = entries[2];
        if (entry3.type == type)
            return entry3.serializer;

        // The cases fall through, so a length of 6 checks slots 5, 4 and 3 in turn, while a length
        // of 3 skips the switch.
        switch (entries.length) {
            case 8: {
                entry = entries[7];
                if (entry.type == type)
                    return entry.serializer;
            }
            case 7: {
                entry = entries[6];
                if (entry.type == type)
                    return entry.serializer;
            }
            case 6: {
                entry = entries[5];
                if (entry.type == type)
                    return entry.serializer;
            }
            case 5: {
                entry = entries[4];
                if (entry.type == type)
                    return entry.serializer;
            }
            case 4: {
                entry = entries[3];
                if (entry.type == type)
                    return entry.serializer;
            }
        }
        // Null means that no entry matched.
        return null;
    }
}
