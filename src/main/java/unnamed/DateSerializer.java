/*
 * Serializes Date values either as epoch milliseconds or, through the base class, as a formatted
 * string. asTimestamp decides between the two on each call, and withFormat yields a new instance,
 * leaving the original unchanged.
 */
package unnamed;

import java.text.DateFormat;
import java.util.Date;

public final class DateSerializer extends DateTimeSerializerBase {
    /**
     * Shared instance with neither a timestamp preference nor a custom format; both constructor
     * arguments are null.
     */
    public static final DateSerializer DEFAULT = new DateSerializer((Boolean) null, (DateFormat) null);

    public DateSerializer(Boolean bool, DateFormat dateFormat) {
        super(Date.class, bool, dateFormat);
    }

    @Override
    public final void serialize(Object obj, JsonWriter writer, SerializationContext context) {
        long j;
        Date date = (Date) obj;
        if (asTimestamp(context)) {
            // In timestamp mode a null date is written as the number 0 instead of being skipped.
            if (date == null) {
                j = 0;
            } else {
                j = date.getTime();
            }
            writer.writeNumber(j);
            return;
        }
        serializeAsString(date, writer, context);
    }

    @Override
    public final DateTimeSerializerBase withFormat(Boolean bool, DateFormat dateFormat) {
        return new DateSerializer(bool, dateFormat);
    }
}
