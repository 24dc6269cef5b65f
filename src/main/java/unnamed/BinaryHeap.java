/*
 * Keeps HeapNode objects in an array-backed binary min-heap ordered by compareTo. Each node stores
 * its slot in index and its owner, so removeAt can pull out any node by position. offer appends a
 * node and sifts it up, and removeAt fills the hole with the last node and moves it down or up.
 * swap is the only method that moves nodes, and it keeps index in step with the array. The count
 * is a volatile int read and written through the static field updater.
 */
package unnamed;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class BinaryHeap
{
	private volatile int _size$volatile;
	public static final AtomicIntegerFieldUpdater sizeUpdater = AtomicIntegerFieldUpdater.newUpdater(BinaryHeap.class, "_size$volatile");
	public HeapNode[] heap;

	public final void offer(HeapNode n) {
		n.setOwner((HeapOwner) this);
		HeapNode[] array = this.heap;
		AtomicIntegerFieldUpdater u = sizeUpdater;
		if (array == null) {
			array = new HeapNode[4];
			this.heap = array;
		}
		else if (u.get(this) >= array.length) {
			// A full array doubles, so size 4 in a length-4 array grows to length 8.
			array = Arrays.copyOf(array, u.get(this) * 2);
			this.heap = array;
		}
		int i = u.get(this);
		u.set(this, i + 1);
		array[i] = n;
		n.index = i;
		siftUp(i);
	}

	public final HeapNode removeAt(int index) {
		HeapNode[] array = this.heap;
		array.getClass();

		AtomicIntegerFieldUpdater u = sizeUpdater;
		u.set(this, u.get(this) - 1);

		if(index < u.get(this)) {
			// move the last node into the freed slot, then restore the heap order
			swap(index, u.get(this));
			int parentIndex = (index - 1) / 2;
			// A moved node that sits at the root, or is no smaller than its parent, can only need
			// to go down; otherwise it is swapped into the parent slot and sifted up from there.
			if(index <= 0 || (array[index].compareTo(array[parentIndex]) >= 0) ) {
				do {
					// Children of slot i sit at 2i+1 and 2i+2, so for i = 1 they are slots 3 and
					// 4.
					int childIndex = index * 2;
					int leftIndex = childIndex + 1;
					if (leftIndex >= u.get(this)) {
						break;
					}
					HeapNode[] array2 = this.heap;
					array2.getClass();
					childIndex += 2;
					// pick the smaller child, the left one on ties
					if (childIndex >= u.get(this) || array2[childIndex].compareTo(array2[leftIndex]) >= 0) {
						childIndex = leftIndex;
					}
					if (array2[index].compareTo(array2[childIndex]) <= 0) {
						break;
					}
					swap(index, childIndex);
					index = childIndex;

				} while(true);
			}

			else {
				swap(index, parentIndex);
				siftUp(parentIndex);
			}
		}

		// After the decrement, slot size holds the removed node whether or not it was swapped
		// there; it is detached and its slot is nulled.
		HeapNode n = array[u.get(this)] ;
		n.getClass();
		n.setOwner((HeapOwner) null);
		n.index = -1;
		array[u.get(this)] = null;
		return n;
	}

	public final void siftUp(int index) {
		HeapNode[] array;
		HeapNode n1, n2;
		int i = index;
		while(i > 0) {
			array = this.heap;
			array.getClass();
			n1 = array[(i - 1) / 2];
			n1.getClass();
			n2 = array[i];
			n2.getClass();
			if (n1.compareTo(n2) <= 0) {
				return;
			}
			swap(i, (i - 1) / 2);
			i = (i - 1) / 2;
		}
	}
	public final void swap(int i, int j) {
		HeapNode[] array = this.heap;
		array.getClass();
		HeapNode n = array[j] ;
		n.getClass();
		HeapNode n2 = array[i] ;
		n2.getClass();
		array[i] = n;
		array[j] = n2;
		HeapNode n3 = array[i] ;
		n3.getClass();
		n3.index = i;
		HeapNode n4 = array[j] ;
		n4.getClass();
		n4.index = j;
	}
}
