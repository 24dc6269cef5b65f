/*
 * Holds the descriptors of the int, long, byte and short inline serializers. It checks whether a
 * descriptor is inline and also one of these four.
 */
package unnamed;

import java.util.Set;

public abstract class InlineTypes {
    public static final Set INLINE_TYPES = ArrayUtils.setOf(new TypeDescriptor[]{InlineIntSerializer.descriptor, InlineLongSerializer.descriptor, InlineByteSerializer.descriptor, InlineShortSerializer.descriptor});

    public static final boolean isInlineType(TypeDescriptor type) {
        return type.isInline() && INLINE_TYPES.contains(type);
    }
}
