/*
 * Exposes a fixed BufferOptions array as a read-only random-access list. Size and element lookup
 * read the array directly, while membership searches answer false or -1 for other types before
 * reaching the superclass search.
 */
package unnamed;

import java.util.RandomAccess;

public final class BufferOptionsList extends AbstractReadOnlyList implements RandomAccess {
    public final BufferOptions[] elements;
    public final int[] indices;
    public static final int DEFAULT_FLAGS = 0;

    public BufferOptionsList(final BufferOptions[] elements, final int[] indices) {
        super(0);
        this.elements = elements;
        this.indices = indices;
    }

    @Override
    public final Object get(final int index) {
        // The index goes straight into elements without consulting indices, so an out-of-range
        // position throws ArrayIndexOutOfBoundsException.
        return this.elements[index];
    }

    @Override
    public final int getSize() {
        return this.elements.length;
    }

    @Override
    public final boolean contains(final Object o) {
        return o instanceof BufferOptions && super.contains((BufferOptions)o);
    }

    @Override
    public final int indexOf(final Object o) {

        return (o instanceof BufferOptions) ? super.indexOf((BufferOptions)o) : -1;
    }

    @Override
    public final int lastIndexOf(final Object o) {
        return o instanceof BufferOptions ?super.lastIndexOf((BufferOptions)o) : -1;
    }
}
