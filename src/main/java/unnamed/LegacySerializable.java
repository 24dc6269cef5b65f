/*
 * NopIntrospector subclass whose only addition is a serialization version id.
 */
package unnamed;

public final class LegacySerializable extends NopIntrospector {
    private static final long serialVersionUID = 1;
}
