/*
 * PropertyEmitter wrapper that holds a delegate and an array of classes. It forwards each write
 * call and writer setter to the delegate unchanged, and the classes array is not read by any of
 * these methods.
 */
package unnamed;

public final class FilteringSerializer extends PropertyEmitter {
    private static final long serialVersionUID = 1;
    public final PropertyEmitter delegate;
    public final Class<?>[] classes;

    public FilteringSerializer(PropertyEmitter emitter, Class<?>[] classes) {
        super(emitter);
        this.delegate = emitter;
        this.classes = classes;
    }

    /**
     * Applies the mapper to the delegate and wraps the result again with the same classes array,
     * so the wrapper stays in place after renaming.
     */
    @Override
    public final PropertyEmitter withNameMapper(NameMapper mapper) {
        return new FilteringSerializer(this.delegate.withNameMapper(mapper), this.classes);
    }

    @Override
    public final void setAltWriter(ValueWriter writer) {
        this.delegate.setAltWriter(writer);
    }

    @Override
    public final void writeField(Object value, OutputGenerator generator, WriteContext context) {
        this.delegate.writeField(value, generator, context);
    }

    @Override
    public final void setWriter(ValueWriter writer) {
        this.delegate.setWriter(writer);
    }

    @Override
    public final void writeElement(Object value, OutputGenerator generator, WriteContext context) {
        this.delegate.writeElement(value, generator, context);
    }
}
