/*
 * Walks the nodes or keys of a MapView's backing nodes map and turns each step into what the
 * caller asked for: a write-through entry, the node's value, or the raw key. The last node or key
 * handed out is kept in current so that remove can delete it from the MapView by key. remove then
 * clears current, so each next allows at most one remove.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Iterator;

// Iterates a MapView's entries (kind 0), values (kind 1) or keys (kind 2).
public final class MapIterator2 implements Iterator
{
    public final int kind;
    public final MapView map;
    /**
     * Last node (kinds 0 and 1) or key (kind 2) returned by next; null before the first next and
     * after a remove.
     */
    public Object current;
    public final Iterator iterator;
    
    public MapIterator2(MapView map, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1: {
                this.map = map;
                // The values kind walks the nodes themselves, not bare values, so remove can still
                // reach each node's key.
                this.iterator = (map.nodes).values().iterator();
                return;
            }
            case 2: {
                this.map = map;
                // Keys come from the nodes map viewed as an AbstractMap.
                this.iterator = ((AbstractMap)map.nodes).keySet().iterator();
                return;
            }
            // Kind 0 lands here and, like kind 1, walks nodes.
            default: {
                this.map = map;
                this.iterator = (map.nodes).values().iterator();
                return;
            }
        }
    }
    
    @Override
    public final boolean hasNext() {
        // Every kind simply asks the underlying iterator.
        switch (this.kind) {
            case 0: {
                return this.iterator.hasNext();
            }
            case 1: {
                return this.iterator.hasNext();
            }
            default: {
                return this.iterator.hasNext();
            }
        }
    }
    
    @Override
    public final Object next() {
        final int kind = this.kind;
        final Iterator iterator = this.iterator;
        switch (kind) {
            case 0: {
                this.current = (LinkedNode)iterator.next();
                final LinkedNode currentNode = (LinkedNode)this.current;
                final MapView map = this.map;
                return new WriteThroughEntry(map, currentNode);
            }
            case 1: {
                final LinkedNode node = (LinkedNode)iterator.next();
                this.current = node;
                // The node, not its value, is stored so remove knows the key.
                return node.getValue();
            }
            default: {
                return this.current = iterator.next();
            }
        }
    }
    
    @Override
    public final void remove() {
        final int kind = this.kind;
        final MapView map = this.map;
        switch (kind) {
            case 0: {
                final LinkedNode current = (LinkedNode)this.current;
                if (current != null) {
                    // Deletion goes through MapView.remove by key rather than through the
                    // underlying iterator.
                    map.remove(current.key);
                    this.current = null;
                } else {
                    Errors.throwIllegalState();
                }
                return;
            }
            case 1: {
                final LinkedNode current = (LinkedNode)this.current;
                if (current != null) {
                    map.remove(current.key);
                    this.current = null;
                } else {
                    Errors.throwIllegalState();
                }
                return;
            }
            default: {
                final Object current = this.current;
                if (current != null) {
                    map.remove(current);
                    this.current = null;
                } else {
                    Errors.throwIllegalState();
                }
                return;
            }
        }
    }
}
