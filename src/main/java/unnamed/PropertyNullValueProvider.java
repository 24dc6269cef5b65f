/*
 * Null-value source that rejects nulls for one property: convert never returns a value and always
 * throws a NullValueException built with the context's parser. The ValueTypeRef constructor
 * argument is not kept.
 */
package unnamed;

import java.io.Serializable;
import java.lang.annotation.Annotation;

public final class PropertyNullValueProvider implements NullValueSource, Serializable {
    private static final long serialVersionUID = 1;
    public final PropertyRef property;

    public PropertyNullValueProvider(PropertyRef propertyRef, ValueTypeRef valueTypeRef) {
        this.property = propertyRef;
    }

    @Override
    public final Object convert(DecodeContext context) {
        Annotation[] annotations = AnnotationDefaults.EMPTY;
        PropertyRef propertyRef = this.property;
        // With property p the message ends with "p" in double quotes; with no property it ends
        // with <UNKNOWN>.
        String message = "Invalid `null` value encountered for property "
                .concat(propertyRef == null ? "<UNKNOWN>" : "\"" + propertyRef + "\"");
        // sneakyThrow throws before it returns, so the outer throw only lets the method compile
        // without a return value.
        throw sneakyThrow(new NullValueException(context.parser, message, null));
    }

    // Rethrows the given throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
