/*
 * A type key that holds only a raw Class, taken either directly or from a TypeDescriptor's
 * rawClass, and returns that class from rawType.
 */
package unnamed;

import java.io.Serializable;

public class ClassToken extends TypeKey implements Serializable
{
    private static final long serialVersionUID = 1L;
	public final Class<?> type;

    public ClassToken(TypeDescriptor t) {
        super(0);
        type = t.rawClass;
    }

	@Override
	final public Class<?> rawType() { return type; }

    public ClassToken(Class<?> type) {
        super(0);
        this.type = type;
    }
}
