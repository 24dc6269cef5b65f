/*
 * Writes Calendar values to JSON either as epoch milliseconds or as a date formatted by
 * DateSerializerBase; useTimestamp decides which on each call.
 */
package unnamed;

import java.text.DateFormat;
import java.util.Calendar;

public final class CalendarSerializer extends DateSerializerBase {
   /**
    * Shared instance with no timestamp flag and no format, leaving both choices to the base class
    * and the provider.
    */
   public static final CalendarSerializer DEFAULT = new CalendarSerializer(null, null);

   public CalendarSerializer(Boolean useTimestamp, DateFormat format) {
      super(Calendar.class, useTimestamp, format);
   }

   @Override
   public final void serialize(Object value, JsonGenerator generator, SerializerProvider2 provider) {
      Calendar calendar = (Calendar) value;
      if (this.useTimestamp(provider)) {
         generator.writeNumber(calendar == null ? 0L : calendar.getTimeInMillis());
         return;
      }
      this.writeDate(calendar.getTime(), generator, provider);
   }

   @Override
   public final DateSerializerBase withFormat(Boolean useTimestamp, DateFormat format) {
      return new CalendarSerializer(useTimestamp, format);
   }
}
