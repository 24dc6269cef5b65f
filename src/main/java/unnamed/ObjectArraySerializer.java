/*
 * Writes Object[] values as JSON arrays by handing each element to a serializer. createContextual
 * returns a configured copy. The copy's element serializer comes from a content annotation, from
 * the serializer already held, or, under static typing, from the declared element type, and the
 * copy also carries the property's single-element unwrap setting. When no element serializer is
 * fixed, serializeElements looks one up for each element's runtime class and caches it in
 * _dynamicSerializers, which both constructors reset to empty. serialize and serializeContents
 * both go through serializeElements, and only serialize adds the array brackets.
 */
package unnamed;

import java.util.Objects;

public final class ObjectArraySerializer extends ArraySerializer
{
    public final JavaType _elementType;
    public final boolean _staticTyping;
    /**
     * Per-instance cache from element runtime class to serializer, consulted only when
     * _elementSerializer is null; it is not final because a lookup that adds a class stores the
     * returned map back here.
     */
    public PropertySerializerMap _dynamicSerializers;
    /**
     * When non-null, every non-null element is written with it and the per-class cache is never
     * consulted.
     */
    public final SerializerBase _elementSerializer;
    public final TypeSerializer _valueTypeSerializer;

    public ObjectArraySerializer(JavaType elemType, boolean staticTyping, TypeSerializer vts,
            SerializerBase elementSerializer)
    {
        super(Object[].class);
        _elementType = elemType;
        _staticTyping = staticTyping;
        _valueTypeSerializer = vts;
        _dynamicSerializers = EmptySerializerMap.INSTANCE;
        _elementSerializer = elementSerializer;
    }

    public ObjectArraySerializer(ObjectArraySerializer src,
            TypeReference property, TypeSerializer vts, SerializerBase elementSerializer, Boolean unwrapSingle)
    {
        super(src, property, unwrapSingle);
        _elementType = src._elementType;
        _valueTypeSerializer = vts;
        _staticTyping = src._staticTyping;
        _dynamicSerializers = EmptySerializerMap.INSTANCE;
        _elementSerializer = elementSerializer;
    }

    @Override
    public final TypeAwareSerializer withValueTypeSerializer(TypeSerializer vts) {
        // Goes through the first constructor rather than the copy constructor, so this instance's
        // bound property and unwrap setting are not handed to the superclass of the result.
        return new ObjectArraySerializer(_elementType, _staticTyping, vts, _elementSerializer);
    }

    @Override
    public final SerializerBase withResolvedUnwrap(TypeReference property, Boolean unwrapSingle) {
        return new ObjectArraySerializer(this, property, _valueTypeSerializer,
                _elementSerializer, unwrapSingle);
    }

    @Override
    public final SerializerBase createContextual(SerializerProvider2 provider, TypeReference property)
    {
        // First: may have an override for Object[] serializer:
        SerializerBase ser = null;
        TypeSerializer vts = _valueTypeSerializer;
        if (vts != null) {
            vts = vts.forProperty(property);
        }
        if (property != null) {
            AnnotatedMember accessor = property.getMember();
            final AnnotationIntrospector intr = provider._config.getAnnotationIntrospector();
            if (accessor != null) {
                // An element serializer named on the accessor through annotations takes priority
                // over the one already held, and it still passes through the cycle-guarded
                // resolution below.
                Object elementSerDef = intr.findContentSerializer(accessor);
                if (elementSerDef != null) {
                    ser = provider.serializerInstance(accessor, elementSerDef);
                }
            }
        }
        // One more thing: are we asked to serialize single-element arrays unwrapped?
        Introspector introspector = SerializerUtils.findTypeInfo(provider, property, handledType);
        // Null when no type information is found, meaning no per-property preference; serialize
        // then falls back to the global SerializationFeature.
        Boolean unwrap =  introspector == null ? null : introspector.findFeature(WriteFeature.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED);

        ser = SerializerUtils.resolveWithCycleGuard(provider, property, ser != null ? ser : _elementSerializer);
        // If no, or couldn't resolve. Consider element type:
        if (ser == null) {
            // With static typing, look up a serializer for the declared element type
            if (_staticTyping && (_elementType != null) && !_elementType.isJavaLangObject()) {
                ser = provider.findContentValueSerializer(_elementType, property);
            }
        }
        // Returns this when property, element serializer, type serializer and unwrap setting are
        // all unchanged, compared by identity except unwrap. Any difference yields a new instance
        // with an empty per-class cache.
        if (_property == property &&
                _elementSerializer == ser &&
                _valueTypeSerializer == vts &&
                Objects.equals(_unwrapSingle, unwrap)) {
            return this;
        }
        return new ObjectArraySerializer(this, property, vts, ser, unwrap);
    }

    @Override
    public final boolean isEmpty(SerializerProvider2 prov, Object value) {
        // Only a zero-length array counts as empty; an array holding only nulls does not.
        return ((Object[]) value).length == 0;
    }

    @Override
    public final void serialize(Object value, JsonGenerator g, SerializerProvider2 provider)
    {
        final Object[] valueArray = (Object[]) value;
        final int len = valueArray.length;
        // Example: a one-element array with _unwrapSingle null and
        // WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED enabled is written as the bare element with no
        // brackets, while an explicit FALSE on the property keeps the brackets even when the
        // feature is on.
        if (len == 1) {
            // Need to determine if special treatment is needed for unwrapping single-element arrays
            Boolean unwrap = _unwrapSingle;
            if ((unwrap == null)
                 && provider._config.isEnabled(SerializationFeature.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED)) {
               unwrap = Boolean.TRUE;
            }
            if (unwrap == Boolean.TRUE) {
                serializeElements(valueArray, g, provider);                
                return;
            }
        }
        // Arrays of any other length, including empty ones, always get start and end markers, so
        // an empty array is written as [].
        g.writeStartArray(valueArray);
        serializeElements(valueArray, g, provider);
        g.writeEndArray();
    }
    
    @Override
    public final void serializeContents(Object value, JsonGenerator g, SerializerProvider2 provider)
    {
        final Object[] valueArray = (Object[]) value;
        serializeElements(valueArray, g, provider);
    }

    public final void serializeElements(Object[] value, JsonGenerator jgen, SerializerProvider2 prov)
    {
        final int len = value.length;
        final JavaType elementType = _elementType;
        // The early return is required because each branch below uses a do-while that reads
        // value[0] before testing the length.
        if (len == 0) {
            return;
        }
        SerializerBase ser = _elementSerializer;
        final TypeSerializer typeSer = _valueTypeSerializer;
        if (ser != null) {
            int i = 0;
            // note: elementType not used for this variant
            do {
                Object elem = null;
                try {
                    elem = value[i];
                    if (elem == null) {
                        prov.defaultSerializeNull(jgen);
                        // Inside a do-while, continue jumps to the ++i < len test, so the index
                        // still advances past the null.
                        continue;
                    }
                    if (typeSer == null) {
                        ser.serialize(elem, jgen, prov);
                    } else {
                        ser.serializeWithType(elem, jgen, prov, typeSer);
                    }
                } catch (Exception e) { 
                    // Need to add reference information
                    SerializerUtils.wrapAndThrowIndexed(prov, e, elem, i);
                }
            } while (++i < len);
            
        } else {
            int i = 0;
            // Otherwise, need to use (dynamic) serializer lookup
            TypeReference property = _property;
            if (typeSer == null) {
                Object elem = null;
                try {
                    PropertySerializerMap serializers = _dynamicSerializers;
                    do {
                        elem = value[i];
                        if (elem == null) {
                            prov.defaultSerializeNull(jgen);
                        } else {
                            Class<?> cc = elem.getClass();
                            ser = serializers.findDeserializer(cc);
                            if (ser == null) {  // New type, need to add
                                // For a generic declared element type, the serializer is built for
                                // the declared type specialized to the runtime class rather than
                                // for the raw class.
                                if (elementType.hasGenericTypes()) {
                                    VariantHolder tuple = serializers.buildSerializerEntry(
                                            prov.constructSpecializedType(elementType, cc),
                                            prov, property);
                                    PropertySerializerMap added = (PropertySerializerMap) tuple.second;
                                    // The field is rewritten only when the map returned a new
                                    // instance.
                                    if (serializers != added) {
                                        _dynamicSerializers = added;
                                    }
                                    ser = (SerializerBase) tuple.first;
                                } else {
                                    ser = prov.findValueSerializer(cc, property);
                                    PropertySerializerMap added = serializers.withSerializer(cc, ser);
                                    if (serializers != added) {
                                        _dynamicSerializers = added;
                                    }
                                }
                            }
                            ser.serialize(elem, jgen, prov);
                        }
                    } while (++i < len);
                } catch (Exception e) {
                    // One try wraps the whole loop here, so elem and i identify the element being
                    // written when the failure occurred.
                    SerializerUtils.wrapAndThrowIndexed(prov, e, elem, i);
                }
            } else {
                Object elem = null;
                try {
                    PropertySerializerMap serializers = _dynamicSerializers;
                    do {
                        elem = value[i];
                        if (elem == null) {
                            prov.defaultSerializeNull(jgen);
                        } else {
                            Class<?> cc = elem.getClass();
                            ser = serializers.findDeserializer(cc);
                            if (ser == null) { // New type, need to add:
                                // With a type serializer present, lookup is always by raw runtime
                                // class, even for generic element types, and the result is cached
                                // the same way as above.
                                ser = prov.findValueSerializer(cc, property);
                                PropertySerializerMap added = serializers.withSerializer(cc, ser);
                                if (serializers != added) {
                                    _dynamicSerializers = added;
                                }
                            }
                            ser.serializeWithType(elem, jgen, prov, typeSer);
                        }
                    } while (++i < len);
                } catch (Exception e) {
                    SerializerUtils.wrapAndThrowIndexed(prov, e, elem, i);
                }
            }
        }
    }
}
