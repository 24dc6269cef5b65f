/*
 * A ClassBackedList built from a CompositeException2 and a Class that holds its own items list,
 * empty on creation.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemList extends ClassBackedList {
    public final ArrayList items;

    public ItemList(AudioPlaybackView audioPlaybackView, CompositeException2 compositeException2, Class cls) {
        super(compositeException2, cls);
        this.items = new ArrayList();
    }
}
