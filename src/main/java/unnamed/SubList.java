/*
 * Presents a fixed-size read-only window onto another AbstractReadOnlyList: get checks the index
 * against the window size, then reads the backing list at offset plus index.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class SubList extends AbstractReadOnlyList implements RandomAccess {

    public final AbstractReadOnlyList list;
    public final int offset;
    public final int size;

    public SubList(AbstractReadOnlyList original, int fromIndex, int toIndex) {
        super(0);
        this.list   = original;
        this.offset = fromIndex;

        int listSize = original.size();

        // The range is checked against the original list's size at construction; size is fixed
        // from then on.
        IndexChecks.checkRange(fromIndex, toIndex, listSize);
        this.size = toIndex - fromIndex;
    }

    @Override
    public Object get(int index) {
        int localSize = this.size;

        IndexChecks.checkElementIndex(index, localSize);
        return list.get(offset + index);
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public List subList(int fromIndex, int toIndex) {
        int localSize = this.size;

        IndexChecks.checkRange(fromIndex, toIndex, localSize);
        // Nests against the backing list, not this view: offset 10 with subList(2, 5) gives a
        // SubList over the backing list from 12 to 15.
        return new SubList(list, offset + fromIndex, toIndex + offset);
    }
}
