/*
 * Writes a fixed value, here a Unit, as an empty structure and reads an empty structure back as
 * that same stored value; the descriptor is built lazily from a SharedLambda on first use.
 */
package unnamed;

import kotlin.Unit;

public final class UnitSerializer implements SerialCodec {
    public final Object value;
    public final ObjectKind kind;
    public final LazyValue descriptorLazy;

    @Override
    public final Object deserialize(Decoder decoder) {
        Descriptor descriptor = this.getDescriptor();
        StructureDecoder composite = decoder.beginStructure(descriptor);
        if (!composite.decodeSequentially()) {
            int index = composite.decodeElementIndex(this.getDescriptor());
            // -1 is the only index accepted; any real element index means the input holds a field
            // this empty structure does not have.
            if (index != -1) {
                throw new SerializationError("Unexpected index " + index);
            }
        }
        composite.endStructure(descriptor);
        return this.value;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        encoder.beginStructure(this.getDescriptor()).endStructure(this.getDescriptor());
    }

    @Override
    public final Descriptor getDescriptor() {
        return (Descriptor) this.descriptorLazy.getValue();
    }

    public UnitSerializer(Unit value) {
        this.value = value;
        this.kind = ObjectKind.INSTANCE;
        this.descriptorLazy = Lazies.lazyOf(LazyMode.PUBLICATION, new SharedLambda(this, 3));
    }

}
