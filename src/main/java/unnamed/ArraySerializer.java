/*
 * Base for serializers that write a value as an array and may override single-element unwrapping
 * for one property. createContextual reads that feature from the property's format info and, only
 * when it differs, asks the subclass for a copy through withResolvedUnwrap. shouldUnwrapSingle
 * then uses that override, or the provider's global option when none was set.
 */
package unnamed;

import java.util.Objects;

public abstract class ArraySerializer extends HandledTypeSerializer implements ContextAwareSerializer {
    public final PropertyHandle property;
    public final Boolean unwrapSingle;

    /**
     * Keeps only the handled type from the source; property and flag are the newly resolved
     * values.
     */
    public ArraySerializer(ArraySerializer arraySerializer, PropertyHandle property, Boolean unwrapSingle) {
        super(arraySerializer.handledType, 0);
        this.property = property;
        this.unwrapSingle = unwrapSingle;
    }

    @Override
    public SerializerBase createContextual(SerializerProvider2 provider, PropertyHandle property) {
        SerializerBase serializer = this;
        if (property != null) {
            Introspector introspector = ContextualSerializerBase.findTypeInfo(provider, property, this.handledType);
            if (introspector != null) {
                Boolean unwrap = introspector.getFeature(ShapeFeature.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED);
                // Objects.equals also matches null against null, so an unchanged setting returns
                // this instance and no copy is made.
                if (!Objects.equals(unwrap, this.unwrapSingle)) {
                    serializer = withResolvedUnwrap(property, unwrap);
                }
            }
        }
        return serializer;
    }

    @Override
    public final void serializeWithType(Object obj, JsonOutputGenerator generator, SerializerProvider2 provider, TypeDescriptor2 typeDescriptor) {
        // The order is fixed: prefix first, then the current value is set so the contents can see
        // it, then the contents, then the suffix using the context the prefix returned.
        ParseContext ctx = typeDescriptor.writePrefix(generator, typeDescriptor.typeId(TokenType.START_ARRAY, obj));
        generator.setCurrentValue(obj);
        serializeContents(obj, generator, provider);
        typeDescriptor.writeSuffix(generator, ctx);
    }

    public abstract void serializeContents(Object obj, JsonOutputGenerator generator, SerializerProvider2 provider);

    public final boolean shouldUnwrapSingle(SerializerProvider2 provider) {
        // Null means no override; TRUE or FALSE wins over the global option.
        Boolean bool = this.unwrapSingle;
        if (bool == null) {
            return provider.config.isEnabled(SerializationOption.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED);
        }
        return bool.booleanValue();
    }

    public abstract SerializerBase withResolvedUnwrap(PropertyHandle property, Boolean unwrapSingle);

    /**
     * Starts with no property and a null flag, so the global option decides until createContextual
     * resolves one.
     */
    public ArraySerializer(Class cls) {
        super(cls);
        this.property = null;
        this.unwrapSingle = null;
    }
}
