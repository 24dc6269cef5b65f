/*
 * Serializer for Unit that forwards deserialize, getDescriptor and serialize to its field a, built
 * around Unit.INSTANCE; b is a shared instance, and deserialize always returns Unit.INSTANCE.
 */
package unnamed;

import kotlin.Unit;

public final class t52 implements hu0 {
    public static final t52 b = new t52();
    public final aa1 a = new aa1(Unit.INSTANCE);

    @Override
    public final Object deserialize(Decoder decoder) {
        a.deserialize(decoder);
        return Unit.INSTANCE;
    }

    @Override
    public final fr1 getDescriptor() {
        return a.getDescriptor();
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        Unit value = (Unit) obj;
        a.serialize(encoder, value);
    }
}
