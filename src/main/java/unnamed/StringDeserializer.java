/*
 * Turns the current JSON token into a String: a string token returns its text, an array start goes
 * to deserializeFromArray, and anything else goes to deserializeFromOther. The typed variant
 * behaves the same and ignores its TypeDeserializer. The empty value is "", and one cachable
 * instance is shared as INSTANCE.
 */
package unnamed;

public final class StringDeserializer extends BooleanSerializerBase<String> {
  public static final StringDeserializer INSTANCE = new StringDeserializer(String.class);

  private static final long serialVersionUID = 1L;

  public StringDeserializer(Class<?> parsedClass) {
    super(parsedClass);
  }

  @Override
  public String deserialize(JsonReader p, DeserializationContext ctxt) {
    if (p.hasToken(JsonToken.VALUE_STRING)) {
      return p.getText();
    }
    if (p.hasToken(JsonToken.START_ARRAY)) {
      return deserializeFromArray(p, ctxt);
    }
    return deserializeFromOther(p, ctxt, this);
  }

  @Override
  public Object deserializeWithType(JsonReader p, DeserializationContext ctxt, TypeDeserializer typeDeserializer) {
    if (p.hasToken(JsonToken.VALUE_STRING)) {
      return p.getText();
    }
    if (p.hasToken(JsonToken.START_ARRAY)) {
      return deserializeFromArray(p, ctxt);
    }
    return deserializeFromOther(p, ctxt, this);
  }

  @Override
  public String getEmptyValue(DeserializationContext ctxt) {
    return "";
  }

  @Override
  public boolean isCachable() {
    return true;
  }

  @Override
  public int getDefaultType() {
    return 10;
  }
}
