/*
 * Turns whatever the reader is positioned on into plain Java values, with the context's features
 * choosing how numbers and arrays are represented. deserialize dispatches on the current token id.
 * Scalars are read directly, and containers go to deserializeContainer, which walks nested Objects
 * and Arrays with a chain of HttpExchange frames linked through transmitter instead of Java
 * recursion. Each frame builds a map in codec or a list in connection, and hands the finished
 * value to its parent when its end token arrives. deserializeInto updates an existing Map or
 * Collection in place, and nestedContainers hands container tokens to a type handler.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Deserializer for values of unspecified type: JSON Objects become
 * {@link LinkedHashMap}s, JSON Arrays become {@link ArrayList}s or
 * {@code Object[]} (if {@link DeserializationFeature#USE_JAVA_ARRAY_FOR_JSON_ARRAY}
 * is enabled), and scalars their natural Java values.
 */
public final class UntypedJsonDeserializer extends EnumDeserializerBase
{
    private static final long serialVersionUID = 1L;

    /**
     * Shared zero-length array, used as the empty result when Object[] output is enabled and as
     * the toArray argument, so toArray allocates a correctly sized Object[] for non-empty lists.
     */
    public final static Object[] EMPTY_ARRAY = new Object[0];

    /**
     * Shared instance with merge false, so deserializeInto updates existing containers in place.
     */
    public final static UntypedJsonDeserializer INSTANCE = new UntypedJsonDeserializer(false);

    /**
     * When true, deserializeInto reads a fresh value instead of updating the existing one, and
     * getNullBooleanDefault reports false instead of null.
     */
    public final boolean merge;

    public UntypedJsonDeserializer(boolean m) {
        super(Object.class);
        merge = m;
    }

    @Override
    public final Object deserialize(JsonReader p, DeserializationContext ctxt)
    {
        // Any token without a case here, such as an end-of-Array marker, goes to
        // handleUnexpectedToken.
        switch (p.currentTokenId()) {
        case 1: // Object
            // Nested Object frames copy this boolean from the frame's failed flag; when failed is
            // set, properties are stored through putValue rather than a plain map put.
            if (ctxt.hasCapability(LoaderOption.DUPLICATE_PROPERTIES)) {
                return deserializeContainer(p, ctxt, new HttpExchange(null, true));
            }
            return deserializeContainer(p, ctxt, new HttpExchange(null, false));
        case 3:  // Array
            // The frame is passed as rootBuffer, so deserializeContainer returns the finished list
            // directly instead of handing it to a parent.
            return deserializeContainer(p, ctxt, new HttpExchange(null));
        case 2: // End object
            // Nothing is left to read, so the result is a new empty map with a small initial
            // capacity.
            return new LinkedHashMap<>(2);
        case 5: // Property name:
            // The reader is already inside an Object at a property name, so this branch reads the
            // remaining properties itself, with ctxt2 as the frame holding the map.
            boolean checkDups = ctxt.hasCapability(LoaderOption.DUPLICATE_PROPERTIES);
            HttpExchange ctxt2 = new HttpExchange(null, checkDups);
            for (String propName = p.currentName(); propName != null; propName = p.nextFieldName()) {
                JsonToken t = p.nextToken();
                // Keeps t non-null at end of input so t.id can be read.
                if (t == null) {
                    t = JsonToken.NOT_AVAILABLE;
                }
                Object value;

                switch (t.id) {
                case 3: // Array
                    // The child names ctxt2 as parent but is also the rootBuffer, so
                    // deserializeContainer returns its value here instead of adding it to ctxt2,
                    // and the code below stores it.
                    value = deserializeContainer(p, ctxt, new HttpExchange(ctxt2));
                    break;

                case 1: // Object
                    value = deserializeContainer(p, ctxt, new HttpExchange(ctxt2, ctxt2.failed));
                    break;

                case 2: // End object
                    {
                        // An end-of-Object marker in value position ends the Object; the map
                        // gathered so far, or a new empty one, is returned.
                        LinkedHashMap<String,Object> map = (LinkedHashMap<String,Object>) ctxt2.codec;
                        return map == null ? new LinkedHashMap<>(2) : map;
                    }

                default:
                    value = deserializeScalar(p, ctxt, t.id);
                }
                // And then store that property!
                if (ctxt2.failed) {
                    ctxt2.putValue(value, propName);
                } else {
                    // The map is created lazily, on the first property stored.
                    if (((LinkedHashMap<String,Object>) ctxt2.codec) == null) {
                    	ctxt2.codec = new LinkedHashMap<>();
                    }
                    ((LinkedHashMap<String,Object>) ctxt2.codec).put(propName, value);
                }
            }
            LinkedHashMap<String,Object> result = (LinkedHashMap<String,Object>) ctxt2.codec;
            if (result == null) {
                result = new LinkedHashMap<>(2);
            }
            return result;

        case 6: // Text
            return p.getText();

        case 7: // Int
            // If any of INT_COERCION_FEATURES is enabled, coerceIntegral chooses the integer type;
            // otherwise the reader's own Number is returned.
            if (ctxt.hasSomeOfFeatures(INT_COERCION_FEATURES)) {
                return coerceIntegral(p, ctxt);
            }
            return p.getNumberValue();

        case 8: // Float
            if (ctxt.isEnabled(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS)) {
                return p.getDecimalValue();
            }
            return p.getNumberValue();

        case 9: // True, False
            return Boolean.TRUE;
        case 10:
            return Boolean.FALSE;

        case 11: // Null
            return null;

        case 12: // Embedded
            return p.getEmbeddedObject();

        default:
            ctxt.handleUnexpectedToken(getValueType(ctxt), p);
            throw null;
        }
    }

    @Override
    public final Object deserializeInto(JsonReader p, DeserializationContext ctxt, Object intoVal)
    {
        // no merging: read a fresh value
        if (merge) {
            return deserialize(p, ctxt);
        }
        switch (p.currentTokenId()) {
        case 1: // Object
            // Consumes the start token; an Object with no properties leaves intoVal unchanged,
            // otherwise the reader is left on the first property name for the Map update below.
            if (p.nextToken() == JsonToken.END_OBJECT) { // No properties?
                return intoVal;
            }
            break;
        case 3: // Array
            if (p.nextToken() == JsonToken.END_ARRAY) { // empty Array?
                return intoVal;
            }

            if (intoVal instanceof Collection<?>) {
                @SuppressWarnings("unchecked")
                Collection<Object> value = (Collection<Object>) intoVal;
                // The first element is the token already read above, so the end check comes after
                // each add. Example: an existing [1] updated from JSON [2,3] becomes [1, 2, 3] in
                // the same Collection.
                do {
                    value.add(deserialize(p, ctxt));
                } while (p.nextToken() != JsonToken.END_ARRAY);
                return intoVal;
            }
            // The start token is already consumed, so the remaining elements are read here.
            ArrayList<Object> list = new ArrayList<>();
            do {
                list.add(deserialize(p, ctxt));
            } while (p.nextToken() != JsonToken.END_ARRAY);
            if (ctxt.isEnabled(DeserializationFeature.USE_JAVA_ARRAY_FOR_JSON_ARRAY)) {
                return list.toArray(EMPTY_ARRAY);
            }
            return list;
        case 2: // End object
            // An end marker leaves nothing to merge.
            return intoVal;
        case 4:
            return intoVal;
        case 5: // Property name:
            // Already on a property name, so this goes straight to the Map update.
            break;
        default:
            return deserialize(p, ctxt);
        }
        /* We get here only for a JSON Object (or a property name): although
         * there is already something there, we need to update/overwrite
         * properties with contents.
         */
        if (intoVal instanceof Map<?,?>) {
            @SuppressWarnings("unchecked")
            Map<Object,Object> value = (Map<Object,Object>) intoVal;

            // First, pointing to Property name
            String propName = p.currentName();
            // For each property, the value is merged recursively into a non-null existing entry,
            // otherwise read fresh. Example with merge false: existing {a=[1]} and JSON
            // {"a":[2],"b":3} give {a=[1, 2], b=3}, with the same list instance under a.
            do {
                p.nextToken(); // advance to value
                Object old = value.get(propName);
                Object newValue;

                if (old != null) {
                    newValue = deserializeInto(p, ctxt, old);
                } else {
                    newValue = deserialize(p, ctxt);
                }
                // Only an identity change is written back; a container updated in place is not put
                // again.
                if (newValue != old) {
                    value.put(propName, newValue);
                }
            } while ((propName = p.nextFieldName()) != null);
            return intoVal;
        }
        // A non-Map target is dropped; deserialize, still on the property name, builds a new map
        // from the remaining properties.
        return deserialize(p, ctxt);
    }

    @Override
    public final Object nestedContainers(JsonReader p,
            DeserializationContext ctxt, TypeSerializer typeDeserializer)
    {
        // Containers and property names go to the type handler; every other token is read as a
        // plain scalar.
        switch (p.currentTokenId()) {
        case 1:
        case 3:
        case 5:
        	return typeDeserializer.deserializeTyped(p, ctxt);
        default:
        }
        return deserializeScalar(p, ctxt, p.currentTokenId());
    }

    public final Object deserializeScalar(JsonReader p, DeserializationContext ctxt, int tokenType)
    {
        // Unlike deserialize, integers here depend on USE_BIG_INTEGER_FOR_INTS. Container tokens
        // have no case and go to handleUnexpectedToken.
        switch (tokenType) {
        case 6: // Text
            return p.getText();

        case 7: // Int
            if (ctxt.isEnabled(DeserializationFeature.USE_BIG_INTEGER_FOR_INTS)) {
                return p.getBigIntegerValue();
            }
            return p.getNumberValue();

        case 8: // Float:
            if (ctxt.isEnabled(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS)) {
                return p.getDecimalValue();
            }
            return p.getNumberValue();

        case 9: // True, False
            return Boolean.TRUE;
        case 10:
            return Boolean.FALSE;

        case 11: // Null
            return null;

        case 12: // Embedded
            return p.getEmbeddedObject();
        }
        ctxt.handleUnexpectedToken(getValueType(ctxt), p);
        throw null;
    }

    /**
     * Generic container (Object, Array) content deserializer implementation.
     * Implemented with simulated recursion to avoid actual Java recursion
     * overhead for deeply nested JSON Objects and Arrays.
     */
    public final Object deserializeContainer(JsonReader p, DeserializationContext ctxt,
            HttpExchange rootBuffer)
    {
        // Features are read once and hold for the whole container tree.
        boolean isEmbeddedPolymorphic = ctxt.hasSomeOfFeatures(INT_COERCION_FEATURES);
        boolean useObjectArray = ctxt.isEnabled(DeserializationFeature.USE_JAVA_ARRAY_FOR_JSON_ARRAY);

        // Ok, so, main tricky part (hopefully trickiest in this class...) is, of course,
        // to unwind recursion for nested stuff in reasonably safe manner.
        HttpExchange sb = rootBuffer;
        // Each pass works on frame sb until it opens a child (next is the child) or closes (its
        // value goes to the parent, which becomes current). Trace for {"a":[1,{"b":2}]} from
        // Object root R: "a" opens Array frame A. A adds 1, then opens Object frame O. O stores
        // b=2, ends and is added to A. A ends and its list goes to R through addPendingValue. R
        // finds no further name and returns its codec map.
        outer: while (true) {
            HttpExchange next;
            containerBlock: {
                // Frames without isDuplex are Array frames holding a list in connection; isDuplex
                // frames are Object frames holding a map in codec.
                if (!sb.isDuplex) { // non-dedicated array buffer for plain arrays

                    arrayLoop: while (true) {
                        JsonToken t = p.nextToken();
                        if (t == null) {
                            t = JsonToken.NOT_AVAILABLE;
                        }
                        Object value;

                        switch (t.id) {
                        // First container start markers; all need dynamic recursive processing
                        case 1: // Object
                            // Leaving arrayLoop falls through to sb = next at the bottom of the
                            // outer loop.
                            next = new HttpExchange(sb, sb.failed);
                            break arrayLoop;
                        case 3: // Array
                            next = new HttpExchange(sb);
                            break arrayLoop;

                        // ... and then container end markers: need to rollback
                        case 4: // End array
                            {
                                final Object[] empty = EMPTY_ARRAY;
                                Object result = empty;
                                // are we top level, or middle?
                                if (sb == rootBuffer) { // top-level
                                    // The root returns directly: with no elements, the shared
                                    // empty array or a new empty list; otherwise the list itself
                                    // or an Object[] copy.
                                    ArrayList<Object> top = (ArrayList<Object>) sb.connection;
                                    if (top == null) {
                                        return useObjectArray
                                            ? result : new ArrayList<>(2);
                                    }
                                    return useObjectArray ? top.toArray(empty) : top;
                                }
                                // If not top level, completing an entry adds List ("array entries")
                                HttpExchange parent = (HttpExchange) sb.transmitter;
                                // A nested Array's list is detached from its frame and passed up
                                // as the list itself or an Object[] copy; with no elements, a new
                                // empty list or the shared empty array is passed instead.
                                ArrayList<Object> list = (ArrayList<Object>) sb.connection;
                                if (list == null) {
                                    if (!useObjectArray) {
                                        result = new ArrayList<>(2);
                                    }
                                } else {
                                    if (useObjectArray) {
                                        result = list.toArray(empty);
                                    } else {
                                        result = list;
                                    }
                                    sb.connection=(null);
                                }
                                // An Object parent, which set eventListener to the property name
                                // before creating this frame, takes the value through
                                // addPendingValue; an Array parent appends it.
                                if (parent.isDuplex) {
                                	parent.addPendingValue(result);
                                } else {
                                	parent.addToList(result);
                                }
                                sb = parent;
                                // Resumes the parent's loop at its next element or property.
                                continue outer;
                            }
                        // Then scalars
                        case 6:
                            value = p.getText();
                            break;
                        case 7:
                            value = isEmbeddedPolymorphic ? coerceIntegral(p, ctxt) : p.getNumberValue();
                            break;
                        case 8:
                            value = ctxt.isEnabled(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS)
                                ? p.getDecimalValue() : p.getNumberValue();
                            break;
                        case 9:
                            value = Boolean.TRUE;
                            break;
                        case 10:
                            value = Boolean.FALSE;
                            break;
                        case 11:
                            value = null;
                            break;
                        case 12:
                            value = p.getEmbeddedObject();
                            break;
                        default:
                        	ctxt.handleUnexpectedToken(getValueType(ctxt), p);
                            throw null;
                        }
                        sb.addToList(value);
                    }
                } else {
                    // Object parsing, much like array parsing
                    for (String propName = p.nextFieldName(); propName != null; propName = p.nextFieldName()) {
                        JsonToken t = p.nextToken();
                        if (t == null) {
                            t = JsonToken.NOT_AVAILABLE;
                        }
                        Object value;

                        switch (t.id) {
                        case 11:
                            value = null;
                            break;
                        case 6:
                            value = p.getText();
                            break;
                        case 7:
                            value = isEmbeddedPolymorphic ? coerceIntegral(p, ctxt) : p.getNumberValue();
                            break;
                       case 9: // booleans
                            value = Boolean.TRUE;
                            break;
                        case 10:
                            value = Boolean.FALSE;
                            break;

                        // Value could be one of following types
                        case 3: // Array
                            // The property name is saved on this frame so the Array's value can be
                            // attached once the child frame completes.
                            sb.eventListener=(propName);
                            next = new HttpExchange(sb);
                            break containerBlock;

                        case 1: // Object
                            sb.eventListener=(propName);
                            // No outer pass is needed: sb becomes the child and the for loop's
                            // update reads the child's first name. When the child ends, the code
                            // below hands its map back to this frame.
                            sb = new HttpExchange(sb, sb.failed);
                            continue;

                        case 8: // float (can use alternate representation)
                            if (ctxt.isEnabled(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS)) {
                                value = p.getDecimalValue();
                            } else {
                                value = p.getNumberValue();
                            }
                            break;

                        case 12:
                            value = p.getEmbeddedObject();
                            break;

                        default:
                        	ctxt.handleUnexpectedToken(getValueType(ctxt), p);
                            throw null;
                        }
                        // And then store that property!
                        if (sb.failed) {
                            sb.putValue(value, propName);
                        } else {
                            if (((LinkedHashMap<String,Object>) sb.codec) == null) {
                            	sb.codec = new LinkedHashMap<>();
                            }
                            ((LinkedHashMap<String,Object>) sb.codec).put(propName, value);
                        }
                    }

                    // End of the Object: either return it or hand it to the parent
                    if (sb == rootBuffer) {
                        LinkedHashMap<String,Object> result = (LinkedHashMap<String,Object>) sb.codec;
                        if (result == null) {
                            return new LinkedHashMap<>(2);
                        }
                        return result;
                    }
                    // A nested Object's map, or a new empty map, is detached and given to the
                    // parent, which next then resumes.
                    next = (HttpExchange) sb.transmitter;
                    Object result = sb.codec;
                    if (result == null) {
                        result = new LinkedHashMap<>();
                    } else {
                    	sb.codec = null;
                    }
                    if (next.isDuplex) {
                    	next.addPendingValue(result);
                    } else {
                    	next.addToList(result);
                    }
                }
            }
            sb = next;
        }
    }

    @Override
    public final int getValueKind() { return 5; }

    @Override
    public final Boolean getNullBooleanDefault(AccessConfig config) {
        if (merge) {
            return false;
        }
        return null;
    }
}
