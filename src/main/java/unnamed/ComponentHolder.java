/*
 * Pairs a Registry built from the given source with a new AnnotationMap created with argument 4,
 * which serves as a cache.
 */
package unnamed;

public final class ComponentHolder {

    public final Registry store;
    public final AnnotationMap cache;

    public ComponentHolder(ComponentSource source) {
        Registry registry;

        registry = new Registry(source);
        this.cache = new AnnotationMap(4);
        this.store = registry;
    }


}
