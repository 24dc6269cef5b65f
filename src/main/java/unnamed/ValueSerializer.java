package unnamed;

/**
 * Value that writes itself to a generator, either plainly or with type information through a
 * TypeWriter.
 */
public interface ValueSerializer {
    void writeTyped(OutputGenerator generator, SerializationContext context, TypeWriter typeWriter);

    void writeValue(OutputGenerator generator, SerializationContext context);
}
