package unnamed;

import java.lang.reflect.Modifier;
import java.util.Objects;

public abstract class ContainerSerializerBase extends BaseSerializer implements Contextual {
    /**
     * Static type of the contained elements, if known.
     */
    public final JavaType valueType;

    /**
     * Element serializer, if it can be determined statically.
     */
    public final JsonValueSerializer valueSerializer;

    /**
     * Serializers found at runtime for the element types.
     */
    public SubscriptionStatus dynamicSerializers;

    /**
     * Property being serialized, if any.
     */
    public final Property property;

    /**
     * Whether arrays of length one are written unwrapped; null if not configured.
     */
    public final Boolean unwrapSingle;

    /**
     * Whether the element type is fixed, so no per-type serializer lookups are needed.
     */
    public final boolean staticTyping;

    /**
     * Type information to be included for the elements, if any.
     */
    public final TypeSerializer typeSerializer;

    /**
     * @param t Type of the collection being serialized
     * @param elemType Static type of the contained elements, or null if not known
     * @param staticTyping Whether static typing is enforced for the elements
     */
    public ContainerSerializerBase(Class t, JavaType elemType, boolean staticTyping,
                                   TypeSerializer vts, JsonValueSerializer vser) {
        super(t, 0);
        valueType = elemType;
        this.staticTyping = staticTyping || elemType != null && Modifier.isFinal(elemType.rawClass.getModifiers());
        typeSerializer = vts;
        property = null;
        valueSerializer = vser;
        dynamicSerializers = SerializerMaps.EMPTY;
        unwrapSingle = null;
    }

    /**
     * Constructor for creating instances with specified configuration.
     */
    public ContainerSerializerBase(ContainerSerializerBase src, Property property, TypeSerializer vts,
                                   JsonValueSerializer valueSerializer, Boolean unwrapSingle) {
        super(src.handledType, 0);
        valueType = src.valueType;
        staticTyping = src.staticTyping;
        typeSerializer = vts;
        this.property = property;
        this.valueSerializer = valueSerializer;
        dynamicSerializers = SerializerMaps.EMPTY;
        this.unwrapSingle = unwrapSingle;
    }

    @Override
    public final void serializeWithType(Object value, Generator gen, SerializerContext sp, TypeSerializer typeSer) {
        TextParser typeIdDef = typeSer.writeTypePrefix(gen, typeSer.typeId(TokenType.START_ARRAY, value));
        gen.setCurrentValue(value);
        serializeContents(value, gen, sp);
        typeSer.writeTypeSuffix(gen, typeIdDef);
    }

    /**
     * Main serialization method that needs to be implemented
     */
    public abstract void serializeContents(Object value, Generator gen, SerializerContext provider);

    /**
     * Finds the serializer for the given element type and remembers the
     * updated map of dynamic serializers.
     *
     * @param map Current map of serializers that may be dynamic
     * @param type Type of values being serialized
     */
    public final JsonValueSerializer resolveContentSerializer(SubscriptionStatus map, JavaType type, SerializerContext provider) {
        ValuePair result = map.resolve(type, provider, property);
        SubscriptionStatus resultMap = (SubscriptionStatus) result.second;
        if (map != resultMap) {
            dynamicSerializers = resultMap;
        }
        return (JsonValueSerializer) result.first;
    }

    public abstract ContainerSerializerBase withResolved(Property property, TypeSerializer vts,
                                                         JsonValueSerializer valueSer, Boolean unwrapSingle);

    @Override
    public final JsonValueSerializer createContextual(SerializerContext provider, Property property) {
        TypeSerializer vts = typeSerializer;
        if (vts != null) {
            vts = vts.forProperty(property);
        }
        JsonValueSerializer vser = null;
        if (property != null) {
            AnnotationReader intr = provider.config.getAnnotationReader();
            AnnotatedMember member = property.getMember();
            if (member != null) {
                Object serDef = intr.findSerializer(member);
                if (serDef != null) {
                    vser = provider.serializerInstance(member, serDef);
                }
            }
        }

        // And how about wrapping? Note: will not yet be resolved (but can be checked)
        Boolean unwrapSingle = null;
        Introspector format = SerializerUtil.findFormat(provider, property, handledType);
        if (format != null) {
            unwrapSingle = format.getFeature(FormatFeature.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED);
        }

        JsonValueSerializer ser = SerializerUtil.findConvertingSerializer(provider, property, vser == null ? valueSerializer : vser);
        if (ser == null) { // if type is final, can actually resolve:
            JavaType t = valueType;
            if (t != null && staticTyping && !t.isJavaLangObject()) {
                ser = provider.findValueSerializer(t, property);
            }
        }
        if (ser == valueSerializer && property == this.property
                && typeSerializer == vts && Objects.equals(this.unwrapSingle, unwrapSingle)) {
            return this;
        }
        return withResolved(property, vts, ser, unwrapSingle);
    }
}
