/*
 * A SpanBase over the empty span context, shared as INSTANCE, with a fixed toString.
 */
package unnamed;

public final class BlankSpan extends SpanBase {

    public static final BlankSpan INSTANCE = new BlankSpan(SpanContext.EMPTY);


    public BlankSpan(SpanContext spanContext)
    {
        super(spanContext);
    }

    @Override
    public String toString() {
        return "BlankSpan";
    }
}
