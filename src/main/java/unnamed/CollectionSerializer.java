/*
 * Writes a Java Collection as a JSON array through a JsonGenerator, serializing each element with
 * either one fixed value serializer or one looked up by the element's runtime class. serialize
 * decides whether to emit the array markers and then hands off to serializeContents, which walks
 * the elements in iteration order. withResolved and withValueTypeSerializer return new instances
 * through the copy constructor, each with one setting changed. The dynamicSerializers map is the
 * one piece of mutable state, and it grows as new element classes are met.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public final class CollectionSerializer
        extends ContainerSerializerBase
{
    private static final long serialVersionUID = 1L;

    /**
     * Fixes the handled type to Collection.class; the element type, static-typing flag and
     * serializers pass straight to the base class.
     */
    public CollectionSerializer(JavaType2 elemType, boolean staticTyping,
                                AbstractReferenceHandler vts, SerializerBase valueSerializer)
    {
        super(Collection.class, elemType, staticTyping, vts, valueSerializer);
    }

    @Override
    public final boolean isEmpty2(SerializerProvider2 prov, Object value2)
    {
        // A collection counts as empty only when it has no elements; a non-Collection argument
        // fails with ClassCastException at the cast.
        return ((Collection<?>) value2).isEmpty();
    }

    @Override
    public final void serialize(Object value, JsonGenerator g, SerializerProvider2 provider)
    {
        Collection<?> value2 = (Collection<?>) value;
        final int len = value2.size();
        // Unwrapping is considered only for exactly one element: a null _unwrapSingle defers to
        // the config feature, TRUE always unwraps, and FALSE always writes the array. For example,
        // [5] with a null setting and the feature on is written as 5, not [5].
        if (len == 1) {
            Boolean unwrapSingle = _unwrapSingle;
            if ((unwrapSingle == null) &&
                    provider.config.isEnabled(SerializationFeature.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED)) {
                    serializeContents(value2, g, provider);
                return;
            }
            if (unwrapSingle == Boolean.TRUE) {
                serializeContents(value2, g, provider);
                return;
            }
        }
        g.writeStartArray(value2);
        serializeContents(value2, g, provider);
        g.writeEndArray();
    }

    @Override
    public final ValueContainerSerializer withValueTypeSerializer(ValueTypeSerializer vts)
    {
        // Keeps the property, value serializer and unwrap setting, and swaps in only the new type
        // serializer.
        return new CollectionSerializer(this,
                this.property, vts,
                this.valueSerializer, this._unwrapSingle);
    }

    @Override
    public final void serializeContents(Object value, JsonGenerator g, SerializerProvider2 provider) {
        // Bridges the Object overload to the typed one; a value that is not a Collection throws
        // ClassCastException here.
        serializeContents((Collection<?>) value, g, provider);
    }

    @Override
    public final ContainerSerializerBase withResolved(SerializedProperty property,
                                                      ValueTypeSerializer vts, SerializerBase valueSerializer, Boolean unwrapSingle) {
        return new CollectionSerializer(this, property, vts, valueSerializer, unwrapSingle);
    }

    public final void serializeContents(Collection<?> value2, JsonGenerator g, SerializerProvider2 provider)
    {
        JavaType2 valueType = this.valueType;

        g.setCurrentValue(value2);

        // Counts elements so that a failure can be reported with the index of the element being
        // written.
        int i = 0;
        final ValueTypeSerializer typeSer = this.typeSerializer;
        final SerializerBase valueSer = this.valueSerializer;
        // With a fixed value serializer, no per-class lookup happens and every non-null element
        // uses it.
        if (valueSer != null) {
            for (final Iterator<?> it = value2.iterator(); it.hasNext(); ) {
                final Object elem = it.next();
                try {
                    // Null elements always go to the provider's null serializer, so the type
                    // serializer never sees them.
                    if (elem == null) {
                        provider.defaultSerializeNull(g);
                    } else {
                        if (typeSer == null) {
                            valueSer.serialize(elem, g, provider);
                        } else {
                            valueSer.serializeWithType(elem, g, provider, typeSer);
                        }
                    }
                } catch (Exception e) {
                    // Wraps the failure together with the collection and the failing index i,
                    // which has not yet been incremented for that element.
                    ContextualSerializerBase.wrapAndThrowIndexed(provider, e, value2, i);
                    throw null;
                }
                i++;
            }
        } else {
            Iterator<?> it = value2.iterator();
            if (it.hasNext()) {
                // The map is held in a local variable for lookups and refreshed from the field
                // whenever a new serializer is added.
                SubscriptionStatus nds = this.dynamicSerializers;
                try {
                    do {
                        final Object elem = it.next();
                        if (elem == null) {
                            provider.defaultSerializeNull(g);
                        } else {
                            final Class<?> cc = elem.getClass();
                            // Looks up a cached serializer for the element's exact runtime class;
                            // subclasses of one element type get separate entries.
                            SerializerBase serializer = nds.findDeserializer(cc);
                            if (serializer == null) {
                                // For a container value type, the lookup uses a type specialized
                                // to the runtime class, so the element's own generic content is
                                // kept.
                                if (valueType.isContainerType()) {
                                    serializer = resolveContentSerializer(nds,
                                            provider.constructSpecializedType(valueType, cc), provider);
                                } else {
                                    serializer = provider.findContentValueSerializer(cc, this.property);
                                    // Adding an entry may return a different map; only then is the
                                    // field replaced, so later elements reuse the cached
                                    // serializer.
                                    SubscriptionStatus result = nds.createSerializer(cc, serializer);
                                    if (nds != result) {
                                        this.dynamicSerializers = nds = result;
                                    }
                                }
                                // Re-reads the field because either branch above may have replaced
                                // the map.
                                nds = this.dynamicSerializers;
                            }
                            if (typeSer == null) {
                                serializer.serialize(elem, g, provider);
                            } else {
                                serializer.serializeWithType(elem, g, provider, typeSer);
                            }
                        }
                        // i is advanced only after a successful write, so an exception reports the
                        // index of the element that failed.
                        i++;
                    } while (it.hasNext());
                } catch (Exception e) {
                    ContextualSerializerBase.wrapAndThrowIndexed(provider, e, value2, i);
                    throw null;
                }
            }
        }
    }

    /**
     * Copy constructor that every with-method uses; the base class gets the source serializer
     * along with the replacement settings.
     */
    public CollectionSerializer(ContainerSerializerBase src, SerializedProperty property,
                                ValueTypeSerializer vts, SerializerBase valueSerializer, Boolean unwrapSingle)
    {
        super(src, property, vts, valueSerializer, unwrapSingle);
    }
}
