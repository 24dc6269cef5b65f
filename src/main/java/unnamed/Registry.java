/*
 * Holds loader entries, each pairing a model class and a data class with a factory, and resolves
 * loaders for a requested model and data class. A factory's resolve receives this registry and may
 * ask it for loaders again. The inProgress set marks entries being resolved, so nested requests
 * skip them instead of recursing without end. All lookups are synchronized, and Java monitors
 * allow the same thread back in. On any throwable inProgress is cleared, so a failure doesn't
 * leave entries skipped forever.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class Registry {
    public static final MultiLoaderFactory EMPTY_FACTORY;
    public static final EmptyLoader EMPTY_FETCHER;
    public final MultiLoaderFactory factory;
    /**
     * Matching follows list order, which sets the order of the returned loaders.
     */
    public final ArrayList entries;
    public final HashSet inProgress;
    public final FactoryPool pool;

    public Registry(FactoryPool pool) {
        this.entries = new ArrayList<>();
        this.inProgress = new HashSet();
        this.pool = pool;
        this.factory = EMPTY_FACTORY;
    }

    public final synchronized Loader getLoader(Class model, Class data) {
        try {
            ArrayList list = new ArrayList();
            int j = 0;
            Iterator iterator = entries.iterator();
            while (iterator.hasNext()) {
                LoaderEntry entry = (LoaderEntry) iterator.next();
                if (!inProgress.contains(entry)) {
                    // Matching uses assignability, so an entry for Object matches any model class.
                    if (entry.modelClass.isAssignableFrom(model) && entry.dataClass.isAssignableFrom(data)) {
                        inProgress.add(entry);
                        Loader loader = entry.factory.resolve(this);
                        inProgress.remove(entry);
                        list.add(loader);
                    }
                }
                else {
                    // Set when any entry is skipped for being in progress, whether or not it would
                    // have matched.
                    j = 1;
                }
            }
            // Several matches are combined into a MultiModelLoader. A single match is returned as
            // it is. No match but a skipped entry gives EMPTY_FETCHER. No match and nothing
            // skipped throws NoLoaderFoundException.
            if (list.size() > 1) {
                MultiLoaderFactory factory = this.factory;
                FactoryPool pool = this.pool;
                factory.getClass();
                return new MultiModelLoader(list, pool);
            }
            else if (list.size() == 1) {
                return (Loader) list.get(0);
            }
            else if (j != 0) {
                return EMPTY_FETCHER;
            }

            throw new NoLoaderFoundException("Failed to find any ModelLoaders for model: " + model + " and data: " + data);
        }
        catch (Throwable e) {
            // Rethrown after clearing, so the caller still sees the original failure.
            inProgress.clear();
            throw e;
        }
    }

    public final synchronized ArrayList getLoaders(Class model) {
        try {
            ArrayList list = new ArrayList();
            for (LoaderEntry entry : (ArrayList<LoaderEntry>) entries) {
                if (!inProgress.contains(entry)) {
                    if (entry.modelClass.isAssignableFrom(model)) {
                        inProgress.add(entry);
                        Loader loader = entry.factory.resolve(this);
                        inProgress.remove(entry);
                        list.add(loader);
                    }
                }
            }
            return list;
        }
        catch (Throwable e) {
            inProgress.clear();
            throw e;
        }
    }

    public final synchronized ArrayList getDataClasses(Class model) {
        ArrayList list = new ArrayList();
        for (LoaderEntry entry : (ArrayList<LoaderEntry>) entries) {
            // Each data class is listed once, in the order it was first seen.
            if (!list.contains(entry.dataClass)) {
                if (entry.modelClass.isAssignableFrom(model)) {
                    list.add(entry.dataClass);
                }
            }
        }
        return list;
    }

    static {
        EMPTY_FACTORY = new MultiLoaderFactory();
        EMPTY_FETCHER = new EmptyLoader(2);
    }
}
