/*
 * Base type whose subclasses write a single object into a TokenBuffer.
 */
package unnamed;

public abstract class ValueWriter
{
    public ValueWriter() {
    }

    public ValueWriter(final int n) {
    }

    public abstract void writeValue(final TokenBuffer p0, final Object p1);
}
