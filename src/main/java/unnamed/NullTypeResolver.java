/*
 * Serializable introspector whose resolveType always returns null for any class.
 */
package unnamed;

import java.io.Serializable;

public final class NullTypeResolver
        implements AnnotationIntrospector, Serializable
{
    private static final long serialVersionUID = 1L;

    @Override
    public final Class resolveType(Class type) {
        return null;
    }
}
