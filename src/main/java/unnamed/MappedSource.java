/*
 * Single source that subscribes to a wrapped source through a ParseTable built from itself and the
 * downstream observer.
 */
package unnamed;

public final class MappedSource extends SingleSource {
    public final SingleSource source;

    public MappedSource(SingleSource singleSource, Errors mapper) {
        this.source = singleSource;
        // the mapper is not kept
    }

    @Override
    public final void subscribeActual(SingleObserver observer) {
        // Each subscriber gets its own ParseTable, so the same source can be subscribed to more
        // than once.
        ParseTable caster = new ParseTable(this, observer);
        source.subscribe(caster);
    }
}
