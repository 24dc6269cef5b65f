/*
 * Pairs a FlagDescriptor with decoding an object from a Decoder.
 */
package unnamed;

public interface DescriptorDeserializer {
    FlagDescriptor getDescriptor();

    Object deserialize(Decoder decoder);
}
