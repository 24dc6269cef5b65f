/*
 * Writes a List of strings as JSON, with null elements written through the context's null handler.
 * Plain serialization may drop the array brackets for a one-element list. That happens when the
 * per-instance unwrapSingle setting says TRUE, or when the setting is null and the config enables
 * WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED. The typed path always writes the full array framed by the
 * type id prefix and suffix. withResolved yields a copy that carries a new unwrapSingle setting.
 */
package unnamed;

import java.util.List;

public final class ListSerializer extends ListSerializerBase {
    private static final long serialVersionUID = 1;
    public static final ListSerializer LIST_SERIALIZER = new ListSerializer(List.class);

    public ListSerializer(Class cls) {
        super(cls);
    }

    /**
     * Writes elements 0 to count-1, so passing 1 writes only the first element; each element is
     * cast to String, so a non-String element throws inside the try.
     */
    public static void serializeElements(List list, JsonGenerator generator, SerializationContext context, int count) {
        int index = 0;
        while (index < count) {
            try {
                String str = (String) list.get(index);
                if (str == null) {
                    context.writeNull(generator);
                } else {
                    generator.writeString(str);
                }
                index++;
            } catch (Exception e) {
                // Any failure, including a ClassCastException, is rewrapped together with the list
                // and the failing index, so the error names the element position.
                ContextualSerializerBase.wrapAndThrowIndexed(context, e, list, index);
                throw null;
            }
        }
    }

    @Override
    public final void serialize(Object obj, JsonGenerator generator, SerializationContext context) {
        List list = (List) obj;
        int size = list.size();
        // a single element may be written without the surrounding array
        if (size == 1 && ((this.unwrapSingle == null && context.config.isEnabled(SerializationFeature.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED)) || this.unwrapSingle == Boolean.TRUE)) {
            serializeElements(list, generator, context, 1);
            return;
        }
        generator.writeStartArray(list);
        serializeElements(list, generator, context, size);
        generator.writeEndArray();
    }

    @Override
    public final void serializeWithType(Object obj, JsonGenerator generator, SerializationContext context, TypeIdWriter typeIdWriter) {
        List list = (List) obj;
        // The typed path never checks unwrapSingle, so a one-element list is still written as an
        // array here.
        ParseContext typeId = typeIdWriter.writePrefix(generator, typeIdWriter.typeIdFor(JsonToken.START_ARRAY, list));
        generator.setCurrentValue(list);
        serializeElements(list, generator, context, list.size());
        typeIdWriter.writeSuffix(generator, typeId);
    }

    @Override
    public final SerializerBase withResolved(TypeReference typeReference, Boolean unwrapSingle) {
        return new ListSerializer(this, unwrapSingle);
    }

    public ListSerializer(ListSerializerBase source, Boolean unwrapSingle) {
        super(source, unwrapSingle);
    }
}
