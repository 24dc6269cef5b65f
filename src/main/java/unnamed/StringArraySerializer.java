/*
 * Serializes String arrays to JSON. The shared INSTANCE has no element serializer.
 * createContextual looks for a content serializer on the property and resolves it. A resolved
 * default serializer is stored as null. It returns this or a copy only when the element serializer
 * or the unwrap flag changed. serializeWithType chooses between a bare element and a bracketed
 * array, and serializeElements writes each string either through the custom element serializer or
 * directly.
 */
package unnamed;

import java.util.Objects;

public final class StringArraySerializer extends ArraySerializer {
    public static final StringArraySerializer INSTANCE;
    public final SerializerBase elementSerializer;

    static {
        TypeRegistry.instance.getClass();
        TypeRegistry.constructSimpleType(String.class);
        INSTANCE = new StringArraySerializer();
    }

    public StringArraySerializer(StringArraySerializer stringArraySerializer, TypeReference property, SerializerBase elementSerializer, Boolean bool) {
        super(stringArraySerializer, property, bool);
        this.elementSerializer = elementSerializer;
    }

    public StringArraySerializer() {
        super(String[].class);
        this.elementSerializer = null;
    }

    /**
     * A content serializer is found only when there is a property with a member that the
     * introspector gives a content serializer for; every other path leaves it null.
     */
    public final SerializerBase createContextual(SerializerProvider2 provider, TypeReference property) {
        SerializerBase serializerBase = null;
        SerializerBase contentSerializer;
        if (property != null) {
            BaseException2 introspector = provider.config.getAnnotationIntrospector();
            AnnotatedMember2 member = property.getMember();
            if (member != null) {
                Object definition = introspector.findContentSerializer(member);
                if (definition != null) {
                    contentSerializer = provider.serializerInstance(member, definition);
                } else {
                    contentSerializer = null;
                }
            } else {
                contentSerializer = null;
            }
        } else {
            contentSerializer = null;
        }
        Introspector format = ContextualSerializerBase.findTypeInfo(provider, property, String[].class);
        Boolean bool;
        if (format != null) {
            // The per-property format may set the unwrap flag. Null means the global feature
            // decides at write time.
            bool = format.getFeature(ArrayFeature.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED);
        } else {
            bool = null;
        }
        SerializerBase elementSerializer = this.elementSerializer;
        // An explicit content serializer takes precedence over the current element serializer, and
        // is resolved through the cycle guard. If nothing resolves, the provider's serializer for
        // String is used.
        SerializerBase resolved = ContextualSerializerBase.resolveWithCycleGuard(provider, property, contentSerializer == null ? elementSerializer : contentSerializer);
        if (resolved == null) {
            resolved = provider.findValueSerializer(String.class, property);
        }
        // A default serializer is stored as null, so serializeElements takes the direct
        // writeString path.
        if (!SerializerUtils.isDefaultSerializer(resolved)) {
            serializerBase = resolved;
        }
        // When neither the element serializer nor the unwrap flag changed, this instance is reused
        // instead of building a copy.
        if (serializerBase == elementSerializer && Objects.equals(bool, this.unwrapSingle)) {
            return this;
        }
        return new StringArraySerializer(this, property, serializerBase, bool);
    }

    public final boolean isEmpty(SerializerProvider2 provider, Object obj) {
        return ((String[]) obj).length == 0;
    }

    public final void serializeWithType(Object obj, JsonGenerator generator, SerializerProvider2 provider) {
        String[] strArr = (String[]) obj;
        // Only single-element arrays can be unwrapped. A null flag defers to the provider's
        // feature, TRUE unwraps, and FALSE falls through to a bracketed array. Example: {"a"} with
        // a null flag and the feature enabled is written as "a".
        if (strArr.length == 1) {
            Boolean unwrapSingle = this.unwrapSingle;
            if (unwrapSingle == null) {
                SerializeFeature feature = SerializeFeature.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED;
                if (provider.config.isEnabled(feature)) {
                    serializeElements(strArr, generator, provider);
                    return;
                }
            }
            if (unwrapSingle == Boolean.TRUE) {
                serializeElements(strArr, generator, provider);
                return;
            }
        }
        generator.writeStartArray(strArr);
        serializeElements(strArr, generator, provider);
        generator.writeEndArray();
    }

    public final ContainerSerializerBase getSchema(ValueTypeSerializer typeSerializer) {
        return this;
    }

    public final SerializerBase withResolvedUnwrap(TypeReference property, Boolean bool) {
        return new StringArraySerializer(this, property, this.elementSerializer, bool);
    }

    public final void serializeContents(Object obj, JsonGenerator generator, SerializerProvider2 provider) {
        serializeElements((String[]) obj, generator, provider);
    }

    /**
     * An empty array writes nothing at all; the brackets are the caller's job.
     */
    public final void serializeElements(String[] strArr, JsonGenerator generator, SerializerProvider2 provider) {
        int length = strArr.length;
        if (length != 0) {
            int i = 0;
            SerializerBase serializerBase = this.elementSerializer;
            // With a custom element serializer, nulls go through provider.serializeNull so null
            // output follows the provider. The direct path below writes a plain JSON null.
            if (serializerBase != null) {
                int length2 = strArr.length;
                while (i < length2) {
                    String str = strArr[i];
                    if (str == null) {
                        provider.serializeNull(generator);
                    } else {
                        serializerBase.serializeWithType(str, generator, provider);
                    }
                    i++;
                }
                return;
            }
            while (i < length) {
                String str2 = strArr[i];
                if (str2 == null) {
                    generator.writeNull();
                } else {
                    generator.writeString(str2);
                }
                i++;
            }
        }
    }
}
