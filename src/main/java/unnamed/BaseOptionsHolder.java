/*
 * Source2 subclass that keeps the Upstream passed to its constructor.
 */
package unnamed;

public abstract class BaseOptionsHolder extends Source2 {
    public BaseOptionsHolder(Upstream upstream) {
        this.options = upstream;
    }
    public final Upstream options;
}
