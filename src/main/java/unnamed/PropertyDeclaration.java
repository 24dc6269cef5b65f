/*
 * Declaration that places type information as a named property and carries that name into every
 * copy. A new copy is made only when the owning type reference actually changes.
 */
package unnamed;

public class PropertyDeclaration extends Declaration {
    public final String propertyName;

    public PropertyDeclaration(TypeAdapterBase typeAdapterBase, TypeReference typeReference, String str) {
        super(typeAdapterBase, typeReference, 1);
        this.propertyName = str;
    }

    @Override
    public final String getPropertyName() {
        return this.propertyName;
    }

    @Override
    public TypeInclusion getTypeInclusion() {
        return TypeInclusion.PROPERTY;
    }

    @Override
    public Declaration withProperty(TypeReference typeReference) {
        // Both withProperty and forProperty delegate here, so they behave the same way.
        return withOwner(typeReference);
    }

    public PropertyDeclaration withOwner(TypeReference typeReference) {
        // The check is identity (==). A distinct reference that is equal still yields a new
        // instance with the same resolver and name.
        return this.property == typeReference ? this : new PropertyDeclaration(this.idResolver, typeReference, this.propertyName);
    }

    @Override
    public TypeWriter forProperty(TypeReference typeReference) {
        return withOwner(typeReference);
    }
}
