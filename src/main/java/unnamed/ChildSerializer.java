package unnamed;

/**
 * Combination of {@link DescriptorSerializer} and {@link DescriptorDeserializer}.
 */
public interface ChildSerializer extends DescriptorSerializer, DescriptorDeserializer
{}
