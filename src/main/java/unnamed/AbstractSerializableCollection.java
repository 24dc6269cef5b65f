/*
 * Serializes collections by encoding a size followed by each element through one shared element
 * serializer, and decodes by filling an existing container index by index. Subclasses supply size,
 * iteration and setElement. The same elementSerializer field is used both to decode and to encode
 * elements.
 */
package unnamed;

import java.util.Iterator;

/**
 * Serializer for collections
 */
public abstract class AbstractSerializableCollection extends Serializer2 {
    /**
     * Cast to DescriptorDeserializer when reading and to ValueSerializer when writing, so the
     * object passed in must be both.
     */
    public final LifecycleScope elementSerializer;

    public AbstractSerializableCollection(LifecycleScope elementSerializer) {
        this.elementSerializer = elementSerializer;
    }

    public abstract void setElement(int index, Object obj, Object value);

    @Override
    public final void readAll(Decoder2 dec, Object ret, int index, int size) {
        // Negative size means the element count is unknown. Reading three elements from index 5
        // fills indices 5, 6 and 7.
        if (size >= 0) {
            for (int i = 0; i < size; i++) {
                readElement(dec, index + i, ret);
            }
            return;
        }
        CallbackDispatcher.throwIllegalArgument("Size must be known in advance when using READ_ALL");
    }

    @Override
    public void readElement(Decoder2 dec, int index, Object ret) {
        // The element index is passed to the decoder with the collection's descriptor before the
        // result is stored at that index.
        setElement(index, ret, dec.decodeSerializableElement(getDescriptor(), index, (DescriptorDeserializer) elementSerializer, null));
    }

    @Override
    public void serialize(Encoder encoder, Object obj) {
        int size = collectionSize(obj);
        FlagDescriptor descriptor = getDescriptor();
        Encoder2 beginCollection = encoder.beginCollection(descriptor, size);
        Iterator iterator = collectionIterator(obj);
        // The iterator must yield at least size elements, because next() is called exactly size
        // times with no hasNext check.
        for (int i = 0; i < size; i++) {
            beginCollection.encodeSerializableElement(getDescriptor(), i, (ValueSerializer) elementSerializer, iterator.next());
        }
        beginCollection.endStructure(descriptor);
    }
}
