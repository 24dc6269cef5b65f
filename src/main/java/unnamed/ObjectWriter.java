/*
 * Writes values to TextGenerator instances using settings taken from a JsonMapper. createGenerator
 * builds a generator for an OutputSink, applies the SerializerConfig and installs a pretty
 * printer. writeValue then serializes one value through a new AnnotatedMember and closes the
 * generator on every path. The DEFAULT_PRINTER constant serves as a marker meaning the generator
 * gets no pretty printer.
 */
package unnamed;

import java.io.Closeable;
import java.io.Serializable;
import java.lang.annotation.Annotation;

public final class ObjectWriter implements Serializable {
  private static final long serialVersionUID = 1L;
  public static final JsonPrettyPrinter DEFAULT_PRINTER;

  static {
    // The shared default printer takes its pending name from the root separator value and its
    // indenter from the default separators.
    String lf = JsonWritable.DEFAULT_ROOT_SEPARATOR.value;
    JsonPrettyPrinter jsonPrettyPrinter = new JsonPrettyPrinter();
    jsonPrettyPrinter.pendingName = lf;
    jsonPrettyPrinter.indenter = JsonWritable.DEFAULT_SEPARATORS;
    DEFAULT_PRINTER = jsonPrettyPrinter;
  }

  public final SerializerConfig config;
  public final BaseSerializerProvider serializerFactory;
  public final TypeResolver typeResolver;
  public final GeneratorFactory serializerProvider;
  public final GeneratorSettings defaultWriter;

  public ObjectWriter(JsonMapper mapper, SerializerConfig config) {
    this.config = config;
    // These references are read once from the mapper into final fields, so later reassignment of
    // the mapper's fields does not reach this writer.
    serializerFactory = mapper.serializerFactory;
    typeResolver = mapper.typeResolver;
    serializerProvider = mapper.serializerProvider;
    defaultWriter = GeneratorSettings.EMPTY;
  }

  /**
   * Method to serialize given Java Object with the provided generator, which is closed afterwards.
   * @param generator Generator used for output
   * @param value Java Object to write
   */
  public final void writeValue(TextGenerator generator, WritableValue value) {
    boolean closeCloseable = config.isEnabled(SerializationFeature.CLOSE_CLOSEABLE);
    SerializerConfig writerConfig = config;

    // The value is closed before the generator. A serialization failure hands both the generator
    // and the value to closeOnFailAndThrow. A failure while closing the value passes only the
    // generator, since closing the value has already been attempted.
    if (closeCloseable && (Object) value instanceof Closeable) {
      Closeable toClose = (Closeable) (Object) value;
      try {
        AnnotatedMember member = (AnnotatedMember) serializerFactory;
        member.getClass();
        new AnnotatedMember(member, writerConfig, typeResolver).serializeValue(generator, value);
      } catch (Exception ex) {
        // closeOnFailAndThrow never returns normally
        ClassUtil.closeOnFailAndThrow(generator, toClose, ex);
        throw null;
      }
      try {
        toClose.close();
      } catch (Exception ex) {
        ClassUtil.closeOnFailAndThrow(generator, null, ex);
        throw null;
      }

      generator.close();
    } else {
      try {
        AnnotatedMember member = (AnnotatedMember) serializerFactory;
        member.getClass();
        new AnnotatedMember(member, writerConfig, typeResolver).serializeValue(generator, value);
      } catch (Exception ex) {
        Annotation[] noAnnotations = ClassUtil.EMPTY_ANNOTATIONS;
        // AUTO_CLOSE_JSON_CONTENT is turned off before close on the failure path. A failure during
        // that close is attached to the original exception as suppressed instead of replacing it.
        generator.disable(GeneratorFeature.AUTO_CLOSE_JSON_CONTENT);
        try {
          generator.close();
        } catch (Exception closeEx) {
          ex.addSuppressed(closeEx);
        }
        // The original exception is rethrown as is when it is an IOException or RuntimeException;
        // any other exception goes through ErrorUtil.propagate.
        ClassUtil.throwIfIOException(ex);
        ClassUtil.throwIfRuntimeException(ex);
        ErrorUtil.propagate(ex);
        return;
      }

      generator.close();
    }
  }

  public final TextGenerator createGenerator(OutputSink w) {
    OutputReference ctx = GeneratorFactory.referenceFor(w);
    GeneratorFactory factory = serializerProvider;
    TextGenerator generator = factory.createGenerator(w, factory.createContext(ctx, false));

    SerializerConfig config2 = this.config;
    config2.initialize(generator);

    JsonWritable val = defaultWriter.prettyPrinter;

    if (val != null) {
        // This is an identity check: only the exact DEFAULT_PRINTER object clears the printer. A
        // CopyingJsonWritable is replaced by a new instance built from it, so each generator gets
        // its own object rather than the configured one.
        if (val == DEFAULT_PRINTER) {
          generator.prettyPrinter = null;
        } else {
          if (val instanceof CopyingJsonWritable) {
            val = new CopyingJsonWritable((CopyingJsonWritable) val);
          }
          generator.prettyPrinter = val;
        }
      }

    return generator;
  }
}
