/*
 * Tracks an object id during serialisation. serializeWithId writes the id and marks it as written.
 * writeIdIfPresent then writes only the id in place of the object, once the id has been written or
 * the config demands the id every time.
 */
package unnamed;

public final class ObjectIdWriter {
    /**
     * Set by callers before writing. While it is null, writeIdIfPresent always returns false.
     */
    public Object objectId;
    public final JavaType serializer;
    public boolean idWritten = false;

    public ObjectIdWriter(JavaType javaType) {
        this.serializer = javaType;
    }

    public final void serializeWithId(JsonGenerator jsonGenerator, SerializerProvider2 serializerProvider2, ObjectIdConfig config) {
        String obj;
        // This is set before anything is written, so later calls treat the id as written even if
        // writing then throws.
        this.idWritten = true;
        if (jsonGenerator.canWriteObjectId()) {
            Object obj2 = this.objectId;
            if (obj2 == null) {
                // A null id reaches writeObjectId as null rather than as the string "null".
                obj = null;
            } else {
                obj = String.valueOf(obj2);
            }
            jsonGenerator.writeObjectId(obj);
            return;
        }
        SerializedString serializedString = (SerializedString) config.propertyName;
        // Without a property name, the fallback writes nothing, although idWritten is already set.
        if (serializedString != null) {
            jsonGenerator.writeFieldName(serializedString);
            ((SerializerBase) config.serializer).serialize(this.objectId, jsonGenerator, serializerProvider2);
        }
    }

    public final boolean writeIdIfPresent(JsonGenerator jsonGenerator, SerializerProvider2 serializerProvider2, ObjectIdConfig config) {
        try {
            // Returns false when there is no id, or when the id has not yet been written and
            // alwaysAsId is off.
            if (this.objectId == null || (!this.idWritten && !config.alwaysAsId)) {
                return false;
            }
            if (jsonGenerator.canWriteObjectId()) {
                String.valueOf(this.objectId);
                throw new GenerationException("No native support for writing Object Ids", jsonGenerator);
            }
            ((SerializerBase) config.serializer).serialize(this.objectId, jsonGenerator, serializerProvider2);
            return true;
        } catch (Throwable thrown) {
            // sneakyThrow always throws by itself, so this throw never runs. It only lets the
            // catch block end in a throw.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
