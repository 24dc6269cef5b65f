/*
 * Zero-argument function whose invoke switches on a kind fixed at construction to decide what to
 * build from its single argument. Each case casts argument to the type it expects, so a mismatched
 * kind and argument fails with ClassCastException. Several kinds hand off to library statics.
 * Kinds 3 and 4 build serial descriptors with a DispatchingFunction1 builder, kind 8 returns the
 * argument unchanged, and any other value falls through to BillingPreferences.fromDescriptor.
 */
package unnamed;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.CoroutineLiveData;
import androidx.lifecycle.SavedStateHandlesProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.savedstate.SavedStateRegistryController;
import androidx.savedstate.SavedStateRegistryOwner;

import com.google.firebase.sessions.ProcessDataManagerImpl;
import com.google.firebase.sessions.UuidGenerator;

import kotlin.jvm.functions.Function0;

public final class DispatchingFunction implements Function0 {
    public final int kind;
    public final Object argument;

    public DispatchingFunction(final Object argument, final int kind) {
        super();
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                final Object[] array;

                array = (Object[]) argument;
                // getClass() makes a null array fail here with NullPointerException before the
                // iterator is built.
                array.getClass();
                return new ObjectArrayIterator(array);
            case 1:
                final ComponentActivity activity;

                activity = (ComponentActivity) argument;
                return ComponentActivity.i(activity);
            case 2:
                final CoroutineLiveData liveData;

                liveData = (CoroutineLiveData) argument;
                return CoroutineLiveData.a(liveData);
            case 3:
                final SingletonObjectSerializer serializer;

                serializer = (SingletonObjectSerializer) argument;
                // Descriptor named "kotlin.Unit" with no flags; its contents come from a
                // DispatchingFunction1 of kind 5 over the serializer.
                return MediaTypeParser.buildSerialDescriptor("kotlin.Unit", MarkerSingleton.FOURTH_INSTANCE, new FlagDescriptor[0], new DispatchingFunction1(serializer, 5));
            case 4:
                final PolymorphicOwner owner;
                final DescriptorHolder descriptor;
                final ExtendedOperations chain;

                owner = (PolymorphicOwner) argument;
                // The open polymorphic descriptor is paired with the owner's operations. The
                // getClass() call makes a null chain fail before the ClassBoundDescriptor is
                // built.
                descriptor = MediaTypeParser.buildSerialDescriptor("kotlinx.serialization.Polymorphic", DescriptorKinds.OPEN, new FlagDescriptor[0], new DispatchingFunction1(owner, 7));
                chain = owner.operations;
                chain.getClass();
                return new ClassBoundDescriptor(descriptor, chain);
            case 5:
                final UuidGenerator generator;

                generator = (UuidGenerator) argument;
                return ProcessDataManagerImpl.c(generator);
            case 6:
                return SavedStateHandlesProvider.a((ViewModelStoreOwner) argument);
            case 7:
                return SavedStateRegistryController.Companion.create((SavedStateRegistryOwner) argument);
            case 8:
                return argument;
            // Every kind not listed, negatives included, reaches this case.
            default:
                final DescriptorHolder wrapper;

                wrapper = (DescriptorHolder) argument;
                return BillingPreferences.fromDescriptor(wrapper, wrapper.kind);
        }
    }

}
