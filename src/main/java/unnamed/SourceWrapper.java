/*
 * Base for schedulers that wrap another scheduler; the wrapped source must be non-null and is
 * fixed at construction.
 */
package unnamed;

public abstract class SourceWrapper extends Scheduler {

    public final Scheduler source;

    public SourceWrapper(Scheduler source) {
        ActivityUtils.checkNotNull(source, "source is null");
        this.source = source;
    }
}
