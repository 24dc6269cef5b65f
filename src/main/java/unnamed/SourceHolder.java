package unnamed;

/**
 * Holds one SourceNode in a final field set at construction.
 */
public final class SourceHolder {
    public final SourceNode source;

    public SourceHolder(SourceNode source) {
        this.source = source;
    }
}
