/*
 * Adds no behaviour; one constructor copies from an existing ReferenceProperty with replacement
 * parts, the other builds from a ReferenceType.
 */
package unnamed;

public final class ReferenceProperty extends ValuePropertyBase
{
    private static final long serialVersionUID = 1L;

    public ReferenceProperty(ReferenceProperty src,
            TypeReference type, TypeResolver valueDeser,
            SerializerBase vts,
            StringTransform propertyName, Object metadata, boolean unwrapping)
    {
        super(src, type, valueDeser, vts, propertyName, metadata, unwrapping);
    }

    public ReferenceProperty(ReferenceType property, TypeResolver valueDeser, SerializerBase vts) {
        super(property, valueDeser, vts);
    }
}
