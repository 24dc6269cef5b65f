/*
 * Deserializes any JSON value into a TokenBuffer by copying parser events. When the parser is on a
 * field name, the rest of the current object is copied as a new object; otherwise the current
 * value is copied whole. Any failure, checked ones included, leaves undeclared through
 * sneakyThrow.
 */
package unnamed;

public final class TokenBufferDeserializer extends BooleanSerializerBase {
   private static final long serialVersionUID = 1L;

   @Override
   public final Object deserialize(JsonReader jp, DeserializationContext ctxt) {
      try {
         TokenBuffer buffer = ctxt.createTokenBuffer(jp);
         // Being on FIELD_NAME means START_OBJECT was already consumed, so the buffer writes its
         // own start and end markers. For {"a":1,"b":2} entered at "a", the loop copies a and b
         // and then stops at END_OBJECT.
         if (!jp.hasToken(JsonToken.FIELD_NAME)) {
            buffer.copyCurrentStructure(jp);
            return buffer;
         } else {
            buffer.writeStartObject();

            JsonToken t;
            do {
               buffer.copyCurrentStructure(jp);
               t = jp.nextToken();
            } while(t == JsonToken.FIELD_NAME);

            JsonToken expected = JsonToken.END_OBJECT;
            // Any token other than END_OBJECT after the fields is reported as a wrong-token error
            // that names the token found.
            if (t != expected) {
               String message = "Expected END_OBJECT after copying contents of a JsonParser into TokenBuffer, got " + t;

               throw DeserializationContext.wrongTokenException(ctxt.parser, expected, message);
            } else {
               buffer.writeEndObject();
               return buffer;
            }
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public final int getDefaultType() {
      return 5;
   }

   public TokenBufferDeserializer(Class type) {
      super(type);
   }

   /**
    * T is inferred as RuntimeException, so the checked exceptions caught above escape without a
    * throws clause.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
