/*
 * A BaseStringReader that yields StringBuilder values: the empty value is a new empty builder,
 * string input is wrapped in one, and a parser with no string value falls back to the base
 * deserialize.
 */
package unnamed;

public final class StringBuilderAdapter extends BaseStringReader {

  public StringBuilderAdapter(Class object) {
    super(object);
  }

  @Override
  public final Object getEmptyValue(DeserializationContext context) {
    return new StringBuilder();
  }

  @Override
  public final int valueTypeCode() {
    return 10;
  }

  @Override
  public final Object deserialize(JsonTokenParser parser, DeserializationContext context) {
    String text = parser.getValueAsString();
    return text != null ? new StringBuilder(text) : super.deserialize(parser, context);
  }

  @Override
  public final Object fromString(DeserializationContext context, String string) {
    return new StringBuilder(string);
  }

}
