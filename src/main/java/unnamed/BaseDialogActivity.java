/*
 * Serializer base that writes any value as a JSON string produced by the subclass's valueToString.
 * The constructor chosen fixes the mode: the one-argument constructor gives 1 and the two-argument
 * one gives 2. Mode 2 decides emptiness from the string form, while mode 1 leaves it to the
 * superclass. When type information is written, both modes wrap the string in a type id for a
 * VALUE_STRING token.
 */
package unnamed;

public abstract class BaseDialogActivity extends ContextualSerializerBase {
    // 1 or 2, set by the constructor; in mode 2 a value with an empty string form counts as empty
    public final int mode;

    public BaseDialogActivity(Class<?> clazz) {
        super(clazz);
        this.mode = 1;
    }

    public BaseDialogActivity(Class<?> clazz, int n) {
        super((Class<?>)clazz, n);
        this.mode = 2;
    }

    @Override
    public boolean isEmpty(SerializerProvider2 provider, Object value) {
        boolean b;
        switch (this.mode) {
            default: {
                b = super.isEmpty(provider, value);
                break;
            }
            case 2: {
                // Emptiness costs one conversion here: a value that renders as an empty string
                // counts as empty.
                b = this.valueToString(value).isEmpty();
                break;
            }
        }
        return b;
    }

    @Override
    public void serialize(Object value, JsonGenerator jsonGenerator, SerializerProvider2 provider) {
        jsonGenerator.p0(this.valueToString(value));
    }

    @Override
    public void serializeWithType(Object o, JsonGenerator jsonGenerator, SerializerProvider2 provider, TypeIdWriter typeIdWriter) {
        switch (this.mode) {
            default: {
                // Not reached, because the constructors only ever set mode to 1 or 2.
                super.serializeWithType(o, jsonGenerator, provider, typeIdWriter);
                return;
            }
            case 2: {
                // The type id is computed for a string token because serialize always writes a
                // string; the value returned by writePrefix must be handed back to writeSuffix to
                // close the wrapper.
                TextParser typeId = typeIdWriter.typeIdFor(JsonToken.VALUE_STRING, o);
                TextParser a = typeIdWriter.writePrefix(jsonGenerator, typeId);
                this.serialize(o, jsonGenerator, provider);
                typeIdWriter.writeSuffix(jsonGenerator, a);
                return;
            }
            case 1: {
                TextParser typeId = typeIdWriter.typeIdFor(JsonToken.VALUE_STRING, o);
                TextParser a = typeIdWriter.writePrefix(jsonGenerator, typeId);
                this.serialize(o, jsonGenerator, provider);
                typeIdWriter.writeSuffix(jsonGenerator, a);
            }
        }
    }

    /**
     * Must return the text to write; mode 2 also uses it to decide emptiness.
     */
    public abstract String valueToString(Object o);
}
