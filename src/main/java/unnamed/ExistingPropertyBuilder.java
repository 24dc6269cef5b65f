/*
 * Declares that the type id comes from a property already present, and makes owner-bound copies
 * that keep the adapter and property name.
 */
package unnamed;

/**
 * Type declaration whose type id is stored in an existing property.
 */
public final class ExistingPropertyBuilder extends PropertyDeclaration
{
    public ExistingPropertyBuilder(TypeAdapterBase base,
            TypeReference config, String name) {
        super(base, config, name);
    }

    @Override
    public final TypeInclusion getTypeInclusion() {
        return TypeInclusion.EXISTING_PROPERTY;
    }

    @Override
    public final Declaration copyForOwner(TypeReference newOwner) {
        // Owners are compared by reference: the same owner returns this, and any other
        // TypeReference, even an equal one, gets a new instance. forOwner and withOwner follow the
        // same rule.
        if (ownerType == newOwner) {
            return this;
        }
        return new ExistingPropertyBuilder(adapter, newOwner, propertyName);
    }

    @Override
    public final TypeResolver forOwner(TypeReference newOwner) {
        if (ownerType == newOwner) {
            return this;
        }
        return new ExistingPropertyBuilder(adapter, newOwner, propertyName);
    }

    @Override
    public final PropertyDeclaration withOwner(TypeReference newOwner) {
        if (ownerType == newOwner) { return this; }
        return new ExistingPropertyBuilder(adapter, newOwner, propertyName);
    }
}
