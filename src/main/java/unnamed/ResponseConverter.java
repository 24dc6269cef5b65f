/*
 * Converts a conversion context into a result; convertResponse delegates to convert unless it is
 * overridden.
 */
package unnamed;

public interface ResponseConverter {
    Object convert(ConversionContext ctxt);

    default Object convertResponse(ConversionContext ctxt) {
        return convert(ctxt);
    }
}
