/*
 * Writes Number values with the writer overload that matches their runtime type. createContextual
 * can replace this serializer with an alternative one for BigDecimal, or with a default one,
 * depending on the format info.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.BigInteger;

public final class NumberSerializer extends BaseDialogActivity implements ContextualSerializer {
    /**
     * Shared instance whose handled type is Number.class.
     */
    public static final NumberSerializer INSTANCE = new NumberSerializer(Number.class);

    public NumberSerializer(Class cls) {
        super(cls);
    }

    @Override
    public final SerializerBase createContextual(SerializerProvider2 serializerProvider2, TypeReference typeReference) {
        BaseDialogActivity serializer = this;
        Class cls = this.handledType;
        FormatInfo formatInfo = ContextualSerializerBase.findTypeInfo(serializerProvider2, typeReference, cls);
        // a format whose feature has ordinal 8 switches to the alternative number serializers
        if (formatInfo != null && formatInfo.feature.ordinal() == 8) {
            // A handled type of BigDecimal gets BIG_DECIMAL and any other type gets DEFAULT.
            // Without a matching format, this instance is returned unchanged.
            if (cls == BigDecimal.class) {
                return NumberFormatSerializers.BIG_DECIMAL;
            }
            serializer = NumberFormatSerializers.DEFAULT;
        }
        return serializer;
    }

    @Override
    public final void serialize(Object obj, JsonGenerator jsonGenerator, SerializerProvider2 serializerProvider2) {
        Number number = (Number) obj;
        // The exact big types are checked first. Byte, Short and Integer are widened to int, so
        // Short 7 is written as 7. Any other Number, such as an AtomicLong holding 42, goes
        // through its toString as "42".
        if (number instanceof BigDecimal) {
            jsonGenerator.writeNumber((BigDecimal) number);
        } else if (number instanceof BigInteger) {
            jsonGenerator.writeNumber((BigInteger) number);
        } else if (number instanceof Long) {
            jsonGenerator.writeNumber(number.longValue());
        } else if (number instanceof Double) {
            jsonGenerator.writeNumber(number.doubleValue());
        } else if (number instanceof Float) {
            jsonGenerator.writeNumber(number.floatValue());
        } else if ((number instanceof Integer) || (number instanceof Byte) || (number instanceof Short)) {
            jsonGenerator.writeNumber(number.intValue());
        } else {
            jsonGenerator.writeNumber(number.toString());
        }
    }
}
