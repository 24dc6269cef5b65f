/*
 * Static wrappers over System.arraycopy, Arrays.copyOfRange and Arrays.fill for typed arrays. The
 * copy methods treat their length argument as an end index, not a count: they copy
 * source[sourceOffset, length) into dest starting at destinationOffset. The WithDefaults variants
 * let bit flags swap in whole-array defaults: 2 sets the destination start to 0, 4 sets the source
 * start to 0, and 8 uses the source length as the end.
 */
package unnamed;

import java.util.Arrays;

public class ArrayCopies extends ArrayHelperBase {
    public ArrayCopies() {
        super(0);
    }

    public static void copyBytes(int destinationOffset, int sourceOffset, int length, byte[] source, byte[] dest) {
        // Copies length - sourceOffset elements; sourceOffset 2 and length 5 copy source[2..4] to
        // dest[destinationOffset..destinationOffset+2]. A negative count or an out-of-range index
        // throws IndexOutOfBoundsException.
        System.arraycopy(source, sourceOffset, dest, destinationOffset, length - sourceOffset);
    }

    public static void copyInts(int destinationOffset, int sourceOffset, int length, int[] source, int[] dest) {
        System.arraycopy(source, sourceOffset, dest, destinationOffset, length - sourceOffset);
    }

    public static void copyFloats(float[] source, int destinationOffset, float[] dest, int sourceOffset, int length) {
        System.arraycopy(source, sourceOffset, dest, destinationOffset, length - sourceOffset);
    }

    public static void copyLongs(long[] source, long[] dest, int destinationOffset, int sourceOffset, int length) {
        System.arraycopy(source, sourceOffset, dest, destinationOffset, length - sourceOffset);
    }

    public static void copyObjects(Object[] source, int destinationOffset, Object[] dest, int sourceOffset, int length) {
        System.arraycopy(source, sourceOffset, dest, destinationOffset, length - sourceOffset);
    }

    public static void copyIntsWithDefaults(int destinationOffset, int length, int flags, int[] source, int[] dest) {
        // The source start is always 0 here, so only flags 2 and 8 change the copy; flags 10 copy
        // the whole source to the start of dest.
        int adjustedLength = ((flags & 2) != 0) ? 0 : destinationOffset;
        int adjustedOffset = ((flags & 8) != 0) ? source.length : length;
        copyInts(adjustedLength, 0, adjustedOffset, source, dest);
    }

    public static void copyObjectsWithDefaults(Object[] source, Object[] dest, int destinationOffset, int sourceOffset, int length, int flags) {
        int adjustedDestOffset = ((flags & 2) != 0) ? 0 : destinationOffset;
        // Flags 14 combine all three defaults and copy the entire source to dest starting at index
        // 0.
        int adjustedSourceOffset = ((flags & 4) != 0) ? 0 : sourceOffset;
        int adjustedLength = ((flags & 8) != 0) ? source.length : length;
        copyObjects(source, adjustedDestOffset, dest, adjustedSourceOffset, adjustedLength);
    }

    public static Object[] copyOfRange(int newLength, int from, Object[] original) {
        // The end index is checked against the array length first; the copy then runs from
        // newLength up to but excluding from.
        Preconditions2.checkToIndex(from, original.length);
        Object[] result = Arrays.copyOfRange(original, newLength, from);
        return result;
    }

    public static void fillNulls(int fromIndex, int toIndex, Object[] array) {
        Arrays.fill(array, fromIndex, toIndex, null);
    }

    public static void fillWithSentinel(long[] array) {
        // Every element, from index 0 to the end, receives the same fixed sentinel constant.
        Arrays.fill(array, 0, array.length, -9187201950435737472L);
    }

    public ArrayCopies(int i) {
        super(0);
    }
}
