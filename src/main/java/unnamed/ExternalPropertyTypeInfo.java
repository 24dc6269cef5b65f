/*
 * Type serializer that always reports EXTERNAL_PROPERTY inclusion. withReference returns this same
 * instance when the reference is unchanged, and otherwise builds a copy that carries the new
 * reference.
 */
package unnamed;

public final class ExternalPropertyTypeInfo extends TypeIdResolverBase {
    private static final long serialVersionUID = 1;

    public ExternalPropertyTypeInfo(JavaType javaType, TypeAdapterBase typeAdapterBase, String str, boolean z, JavaType javaType2) {
        super(javaType, typeAdapterBase, str, z, javaType2);
    }
    public ExternalPropertyTypeInfo(TypeFactory2 obj, TypeReference typeReference) {
        super(obj, typeReference);
    }
    @Override
    public final TypeSerializer withReference(TypeReference typeReference) {
        // The identity check avoids allocating a copy when the reference passed in is the one
        // already held.
        return typeReference == this.reference ? this : new ExternalPropertyTypeInfo(this, typeReference);
    }
    @Override
    public final TypeInclusion getInclusion() {
        return TypeInclusion.EXTERNAL_PROPERTY;
    }
}
