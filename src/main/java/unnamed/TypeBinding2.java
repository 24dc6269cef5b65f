/*
 * Pairs a TypeKey with the serializer it came from and that serializer's name; resolved starts
 * null.
 */
package unnamed;

public final class TypeBinding2 {
    public final TypeKey type;
    public final TypeSerializer source;
    public final String name;
    public TypeKey resolved;

    public TypeBinding2(final TypeKey type, final TypeSerializer source) {
        this.type = type;
        this.source = source;
        // Throws ClassCastException unless source is a TypeFactory2.
        this.name = ((TypeFactory2) source).typeName;
    }
}
