/*
 * Doubly linked deque that keeps its links in each LinkedNode's prev and next fields, with head
 * and tail marking the ends. Every insertion first asks isLinked and refuses a node that is
 * already placed: the offer and add paths return false, while addFirst, addLast and push call
 * CollectionErrors.elementAlreadyLinked instead. Removal paths null out the detached node's links
 * so it can be inserted again. Throwing accessors call ensureNotEmpty first, while peek and poll
 * variants return null on an empty deque.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Deque;
import java.util.Iterator;

public final class LinkedNodeDeque extends AbstractCollection<LinkedNode> implements Deque<LinkedNode> {

	/**
	 * head.prev and tail.next stay null, and head is null exactly when the deque is empty.
	 */
	public LinkedNode head;
	public LinkedNode tail;

	@Override
	public final boolean add(LinkedNode item) {
		return linkLast(item);
	}

	@Override
	public final void addFirst(LinkedNode node) {
        if (isLinked(node)) {
            CollectionErrors.elementAlreadyLinked();
            return;
        }
		LinkedNode h = head;
		head = node;
		if (h == null) {
			tail = node;
		} else {
			// The old head gets the back link and the new node the forward link; node.prev is
			// already null because an unlinked node has no neighbours.
			h.prev = node;
			node.next = h;
		}
	}

	@Override
	public final void addLast(LinkedNode node) {
		if (!linkLast(node)) CollectionErrors.elementAlreadyLinked();
	}

	// A node counts as linked if it has a neighbour or is the only element at the head.
	public final boolean isLinked(LinkedNode node) {
		// A sole node has no neighbours, so the head check is what rejects adding it twice: with
		// only A, offer(A) sees A == head and returns false.
		return node.prev != null || node.next != null || node == head;
	}

	public final boolean linkLast(LinkedNode node) {
		if (isLinked(node)) return false;
		LinkedNode t = tail;
		tail = node;
		if (t == null) {
			head = node;
		} else {
			t.next = node;
			node.prev = t;
		}

		return true;
	}

	@Override
	public final void clear() {
		// next is saved before x's links are cleared, or the walk would stop after the first node;
		// clearing every node makes isLinked false for each so it can be added again.
		for (LinkedNode x = head; x != null; ) {
			LinkedNode next = x.next;
			x.prev = null;
			x.next = null;
			x = next;
		}
		head = tail = null;
	}

	@Override
	public final boolean contains(Object o) {
		// Membership is judged by isLinked alone, without walking the list.
		return o instanceof LinkedNode && isLinked((LinkedNode) o);
	}

	@Override
	public final Iterator<LinkedNode> descendingIterator() {
		return new LinkedNodeIterator(tail, 1);
	}

	@Override
	public final LinkedNode element() {
        ensureNotEmpty();
		return head;
	}

	public final void ensureNotEmpty() {
		if (isEmpty()) Errors.throwEmpty();
	}

	@Override
	public final LinkedNode getFirst() {
        ensureNotEmpty();
		return head;
	}

	@Override
	public final LinkedNode getLast() {
        ensureNotEmpty();
		return tail;
	}

	@Override
	public final boolean isEmpty() {
		return head == null;
	}

	@Override
	public final Iterator<LinkedNode> iterator() {
		return new LinkedNodeIterator(head, 0);
	}

	@Override
	public final boolean offer(LinkedNode node) {
		return linkLast(node);
	}

	@Override
	public final boolean offerFirst(LinkedNode node) {
		if (isLinked(node)) return false;
		LinkedNode h = head;
		head = node;
		if (h == null) {
			tail = node;
		} else {
			h.prev = node;
			node.next = h;
		}
		return true;
	}

	@Override
	public final boolean offerLast(LinkedNode node) {
		return linkLast(node);
	}

	@Override
	public final LinkedNode peek() {
		return head;
	}

	@Override
	public final LinkedNode peekFirst() {
		return head;
	}


	@Override
	public final LinkedNode peekLast() {
		return tail;
	}

	@Override
	public final LinkedNode poll() {
		return pollFirst();
	}

	@Override
	public final LinkedNode pollFirst() {
		// With A<->B this returns A with A.next cleared, head becomes B and B.prev is cleared;
		// with only A, head becomes null, so tail is cleared too.
		if (isEmpty()) return null;
		LinkedNode h = head;
		LinkedNode n = h.next;
		h.next = null;
		head = n;
		if (head == null) {
			tail = null;
		} else {
			n.prev = null;
		}
		return h;
	}
	@Override
	public final LinkedNode pollLast() {
		if (isEmpty()) return null;
		LinkedNode t = tail;
		LinkedNode p = t.prev;
		t.prev = null;
		tail = p;
		if (tail == null) {
			head = null;
		} else {
			p.next = null;
		}
		return t;
	}

	@Override
	public final LinkedNode pop() {
        ensureNotEmpty();
		return pollFirst();
	}

	@Override
	public final void push(LinkedNode node) {
        if (isLinked(node)) {
            CollectionErrors.elementAlreadyLinked();
            return;
        }
		LinkedNode h = head;
		head = node;
		if (h == null) {
			tail = node;
		} else {
			h.prev = node;
			node.next = h;
		}
	}

	@Override
	public final boolean remove(Object o) {
		if (o instanceof LinkedNode) {
			LinkedNode node = (LinkedNode) o;
			if (isLinked(node)) {
				// A null prev means the node was head and a null next means it was tail; for
				// A<->B<->C, removing B links A to C and clears both of B's links.
				LinkedNode prev = node.prev;
				LinkedNode next = node.next;
				if (prev == null) {
					head = next;
				} else {
					prev.next = next;
					node.prev = null;
				}
				if (next == null) {
					tail = prev;
				} else {
					next.prev = prev;
					node.next = null;
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public final boolean removeAll(Collection<?> collection) {
		boolean changed = false;
		// The |= operator does not short-circuit, so every element is tried even after one removal
		// succeeds.
		for (Object o: collection) changed |= remove(o);
		return changed;
	}

	@Override
	public final LinkedNode removeFirst() {
        ensureNotEmpty();
		return pollFirst();
	}

	@Override
	public final boolean removeFirstOccurrence(Object o) {
		return remove(o);
	}
	@Override
	public final LinkedNode removeLast() {
        ensureNotEmpty();
		if (isEmpty()) return null;
		LinkedNode t = tail;
		LinkedNode p = t.prev;
		t.prev = null;
		tail = p;
		if (tail == null) {
			head = null;
		} else {
			p.next = null;
		}
		return t;
	}

	@Override
	public final boolean removeLastOccurrence(Object o) {
		return remove(o);
	}

	@Override
	public final int size() {
		int result = 0;
		// There is no size field, so the count is found by walking next links.
		for (LinkedNode n = head; n != null; n = n.next) result++;
        return result;
	}

	@Override
	public final LinkedNode remove() {
        ensureNotEmpty();
        return pollFirst();
	}
}
