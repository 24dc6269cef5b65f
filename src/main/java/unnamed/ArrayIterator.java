/*
 * Iterates read-only over one backing source whose type is chosen by an integer kind: a list for
 * 0, an Object array for 1, and byte, int, long or short arrays for 2, 3, 4 and any other value.
 * hasNext and next both switch on kind and cast the single source field, so the kind given at
 * construction must match the source's runtime type or a ClassCastException follows. position is
 * the shared cursor and ends up advanced only when an element is returned. Primitive elements are
 * returned wrapped in objects, and remove always throws.
 */
package unnamed;

import java.util.Iterator;

public class ArrayIterator implements Iterator, ReadOnlyMarker {
    /**
     * Index of the next element to read, starting at zero; it is public and mutable, so outside
     * writes change where iteration resumes.
     */
    public int position;
    public final int kind;
    public final Object source;

    /**
     * Object arrays always get kind 1.
     */
    public ArrayIterator(Object[] source) {
        kind = 1;
        this.source = source;
    }

    /**
     * The kind must describe the source's type; any value outside 0 to 4 makes the code treat
     * source as a short array.
     */
    public ArrayIterator(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final boolean hasNext() {
        switch (kind) {
            case 0:
                return position < ((AbstractReadOnlyList) this.source).size();

            case 1:
                return position < ((Object[]) this.source).length;

            case 2:
                return position < ((byte[]) this.source).length;

            case 3:
                return position < ((int[]) this.source).length;
            case 4:
                return position < ((long[]) this.source).length;

            // Covers kind 5 and every other unlisted value.
            default:
                return position < ((short[]) this.source).length;
        }
    }

    @Override
    public final Object next() {
        int index;

        switch (kind) {
            case 0:
                // The list branch checks bounds through hasNext before calling get, so an
                // exhausted iterator goes to Errors.noSuchElement instead of reading past size.
                if (hasNext()) {
                    index = position;
                    position = index + 1;
                    return ((AbstractReadOnlyList) this.source).get(index);
                } else {
                    Errors.noSuchElement();
                    return null;
                }

            case 1:
                // The Object array branch skips a bounds check and relies on the array access
                // failing; for example, with length 3 and position 3, position becomes 4, reading
                // index 3 throws, and the catch block restores 3.
                try {
                    index = position;
                    position = index + 1;
                    return ((Object[]) this.source)[index];
                } catch (ArrayIndexOutOfBoundsException exception) {
                    // Undoing the increment leaves a failed call with position unchanged, matching
                    // the other branches, which advance only after their bounds check passes.
                    position--;
                    ThrowerAdapter.throwNoSuchElement(exception.getMessage());
                    return null;
                }

            case 2: {
                index = position;

                // Exhausted primitive branches report the failing index as a string, unlike the
                // Object branch, which passes on the bounds exception's message.
                if (index < ((byte[]) this.source).length) {
                    position = index + 1;
                    byte value = ((byte[]) this.source)[index];

                    return new ByteWrapper(value);

                } else {
                    ThrowerAdapter.throwNoSuchElement(String.valueOf(index));
                    return null;
                }
            }

            case 3: {
                index = position;

                if (index < ((int[]) this.source).length) {
                    position = index + 1;
                    int value = ((int[]) this.source)[index];

                    return new IntWrapper(value);

                } else {
                    ThrowerAdapter.throwNoSuchElement(String.valueOf(index));
                    return null;
                }
            }

            case 4: {
                index = position;

                if (index < ((long[]) this.source).length) {
                    position = index + 1;
                    long value = ((long[]) this.source)[index];

                    return new LongWrapper(value);

                } else {
                    ThrowerAdapter.throwNoSuchElement(String.valueOf(index));
                    return null;
                }
            }

            default: {
                index = position;

                if (index < ((short[]) this.source).length) {
                    position = index + 1;
                    short value = ((short[]) this.source)[index];

                    // Short values are returned as UnsignedShort rather than as a signed wrapper.
                    return new UnsignedShort(value);

                } else {
                    ThrowerAdapter.throwNoSuchElement(String.valueOf(index));
                    return null;
                }
            }
        }
    }

    @Override
    public final void remove() {
        // Every kind throws the same exception, so no source can be changed through this iterator.
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");

            case 1:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");

            case 2:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");

            case 3:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");

            case 4:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");

            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
