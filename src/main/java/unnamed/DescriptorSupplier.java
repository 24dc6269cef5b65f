/*
 * Lazily computes one of three values for its SerializableDescriptor, chosen by kind: 0 gives the
 * generated serializer's child serializers, 1 gives a descriptor built from the type-parameter
 * descriptors, and any other kind binds the lazily built field descriptors through
 * BillingPreferences.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class DescriptorSupplier implements Function0 {
	public final int kind;
	public final SerializableDescriptor owner;

    public DescriptorSupplier(SerializableDescriptor serialClassDescImpl, int i) {
        this.kind = i;
        this.owner = serialClassDescImpl;
    }

	@Override
	public final Object invoke() {
        int kind = this.kind;
        SerializableDescriptor serialClassDescImpl = this.owner;
        switch (kind) {
            case 0:
                wc0 generatedSerializer = serialClassDescImpl.serializationStrategy;
                // With no serialization strategy, or when it yields null, the shared
                // MiscUtils2.EMPTY_ITEMS is returned, so the result is never null.
                LifecycleScope[] childSerializers = generatedSerializer != null ? generatedSerializer.childSerializers() : null;
                if (childSerializers != null) {
                    return childSerializers;
                }
                return MiscUtils2.EMPTY_ITEMS;
            case 1:
                ArrayList descriptors;
                wc0 generatedSerializer2 = serialClassDescImpl.serializationStrategy;
                // Each type-parameter serializer is mapped to its descriptor in order; with no
                // strategy or no parameters, DescriptorFactory.create receives null rather than an
                // empty list.
                LifecycleScope[] typeParameters = generatedSerializer2 != null ? generatedSerializer2.typeParametersSerializers() : null;
                if (typeParameters != null) {
                    ArrayList mapped = new ArrayList(typeParameters.length);
                    for (LifecycleScope serializer : typeParameters) {
                        mapped.add(serializer.getDescriptor());
                    }
                    descriptors = mapped;
                } else {
                    descriptors = null;
                }
                return DescriptorFactory.create(descriptors);
            default:
                // Reading fieldsLazy here forces the lazy field descriptors to be built on first
                // use.
                return BillingPreferences.bind(serialClassDescImpl, (FlagDescriptor[]) serialClassDescImpl.fieldsLazy.getValue());
        }
	}
}
