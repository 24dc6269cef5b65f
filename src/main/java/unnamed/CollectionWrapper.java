/*
 * A final ScopedCollection that adds nothing, passing the context, child XPath, schema and parent
 * collection straight to its superclass constructor.
 */
package unnamed;

import java.util.Collection;

public final class CollectionWrapper extends ScopedCollection {
    private static final long serialVersionUID = 1;

    public CollectionWrapper(wr0 advContext, String childXPath, EntrySchema entrySchema, Collection parentCollection) {
        super(advContext, childXPath, entrySchema, parentCollection);
    }
}
