/*
 * Wraps the application context of the given Context and carries the parser state, registry,
 * component list, cache, factory and dispatcher that component code shares, plus a lazily held
 * Component. DEFAULT_OPTIONS is built once at class load, with DefaultProvider.FACTORY as its
 * factory.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.collection.ArrayMap;

import java.util.List;

public final class ComponentContext extends ContextWrapper {
    public static final ComponentOptions DEFAULT_OPTIONS;
    public final ParserState engine;
    public final ComponentRegistry registry;
    public final List components;
    public final ArrayMap cache;
    public final ComponentFactory factory;
    public final Dispatcher logger;
    /**
     * The constructor does not set resources, so it stays null until assigned.
     */
    public ComponentResources resources;
    public final LazyValue lazyFactory;
    public final int poolSize;

    static {
        ComponentOptions options = new ComponentOptions();
        options.factory = DefaultProvider.FACTORY;
        DEFAULT_OPTIONS = options;
    }

    public ComponentContext(final Context base, final ParserState engine, final LazyFactory lazyFactory, final ComponentRegistry registry,
                              final ArrayMap cache, final List components, final ComponentFactory factory, final Dispatcher logger) {
        // Wrapping the application context rather than base means an Activity passed in is not
        // kept by this object.
        super(base.getApplicationContext());
        this.engine = engine;
        this.registry = registry;
        this.components = components;
        this.cache = cache;
        this.factory = factory;
        this.logger = logger;
        this.poolSize = 4;
        // The factory is handed to LazyValue, and getValue casts whatever its get returns to
        // Component.
        this.lazyFactory = new LazyValue(lazyFactory);
    }

    public final Component getValue() {
        return ((Component)this.lazyFactory.get());
    }
}
