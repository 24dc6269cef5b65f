/*
 * Describes a reference-like container type that wraps one content type, held in owner, on top of
 * TypeDescriptor. Instances are immutable. Each with method compares its argument by identity and
 * returns this when nothing changes; otherwise it builds a new ReferenceType that copies every
 * other field. getOwner, getElementType and getOwnerType all expose the same owner, and equality
 * looks only at the raw class and the owner.
 */
package unnamed;

import java.util.Objects;

public final class ReferenceType extends TypeDescriptor {

    private static final long serialVersionUID = 1L;

    public final JavaType2 resolved;

    public final JavaType2 owner;

    public ReferenceType(Class<?> rawClass, ClassOwner decl, JavaType2 outerType, JavaType2[] referencedTypes,
                         JavaType2 elementType, JavaType2 indexType, Object valueObject, Object keyObject, boolean asStatic) {
        // The owner's hash is passed to the super constructor; Objects.hashCode makes a null owner
        // hash to 0.
        super(rawClass, decl, outerType, referencedTypes, Objects.hashCode(elementType), valueObject, keyObject, asStatic);
        this.owner = elementType;
        // A null resolved type makes the instance resolve to itself.
        if (indexType == null) {
            indexType = this;
        }
        this.resolved = indexType;
    }

    @Override
    public final JavaType2 withRawType(Class<?> cls, ClassOwner decl, JavaType2 outerType, JavaType2[] referencedTypes) {
        // Builds from the given class, outer type and type arguments, and keeps this type's
        // declaring owner, owner, resolved type, key, value and static flag.
        return new ReferenceType(cls, this.declaringOwner, outerType, referencedTypes, owner,
                this.resolved, this.key, this.value, this.isStatic);
    }

    @Override
    public final JavaType2 withOwner(JavaType2 newOwner) {
        if (this.owner == newOwner) {
            return this;
        }
        return new ReferenceType(this.rawType, this.declaringOwner, this.outerType, this.typeArguments, newOwner,
                this.resolved, this.key, this.value, this.isStatic);
    }

    @Override
    public final JavaType2 withOwnerValue(Object newValue) {
        JavaType2 owner = this.owner;
        // Compares against the owner's value, so the change applies to the content type rather
        // than to this type's own value.
        if (newValue == owner.value) {
            return this;
        }
        // The owner is rebuilt first, then wrapped in a new ReferenceType with the other fields
        // copied.
        owner = owner.withValueObject(newValue);
        return new ReferenceType(this.rawType, this.declaringOwner, this.outerType, this.typeArguments, owner,
                this.resolved, this.key, this.value, this.isStatic);
    }

    @Override
    public final JavaType2 withValueObject(Object value) {
        if (value == this.value) {
            return this;
        }
        return new ReferenceType(this.rawType, this.declaringOwner, this.outerType, this.typeArguments, this.owner,
                this.resolved, this.key, value, this.isStatic);
    }

    @Override
    public final JavaType2 withKeyObject(Object key) {
        if (key == this.key) {
            return this;
        }
        return new ReferenceType(this.rawType, this.declaringOwner, this.outerType, this.typeArguments, this.owner,
                this.resolved, key, this.value, this.isStatic);
    }

    @Override
    public final String getTypeName()
    {
        StringBuilder sb = new StringBuilder();
        Class<?> cls = this.rawType;
        sb.append(cls.getName());
        JavaType2 t = this.owner;
        if (t != null) {
            // The owner is printed only when the raw class declares exactly one type parameter, so
            // a class with two type parameters prints only its name.
            if (cls.getTypeParameters().length == 1) {
                sb.append('<');
                // The owner must be a SignatureWriter here, or the cast throws ClassCastException.
                sb.append(((SignatureWriter)t).getTypeName());
                sb.append('>');
            }
        }
        return sb.toString();
    }

    @Override
    public final JavaType2 getOwner() {
        return this.owner;
    }

    @Override
    public final TypeDescriptor withValueRef(Object value) {
        if (value == this.value) {
            return this;
        }
        return new ReferenceType(this.rawType, this.declaringOwner, this.outerType, this.typeArguments, this.owner,
                this.resolved, this.key, value, this.isStatic);
    }

    @Override
    public final TypeDescriptor withKeyRef(Object key) {
        if (key == this.key) {
            return this;
        }
        return new ReferenceType(this.rawType, this.declaringOwner, this.outerType, this.typeArguments, this.owner,
                this.resolved, key, this.value, this.isStatic);
    }
    
    @Override
    public final boolean isContainer() { return true; }
    
    @Override
    public final JavaType2 getElementType() { return owner; }

    @Override
    public final ReferenceType withAnnotation(Nullability annotation) {
        JavaType2 valueTypeDesc2 = this.owner;
        // The annotation is matched against the owner's key, so the nullability applies to the
        // content type.
        if (annotation == valueTypeDesc2.key) {
            return this;
        }
        valueTypeDesc2 = valueTypeDesc2.withKeyObject(annotation);
        return new ReferenceType(
                this.rawType,
                this.declaringOwner,
                this.outerType,
                this.typeArguments,
                valueTypeDesc2,
                this.resolved,
                this.key,
                this.value,
                this.isStatic);
    }
    
    @Override
    public final ReferenceType asStatic() {
        // An instance that is already static returns itself; otherwise the owner is made static
        // too before the copy is flagged static.
        if (isStatic) {
            return this;
        }
        JavaType2 newOwner = owner.asStatic();
        return new ReferenceType(this.rawType, this.declaringOwner, this.outerType,
                this.typeArguments, newOwner, this.resolved,
                this.key, this.value, true);
    }

    @Override
    public final StringBuilder appendClassSignature(StringBuilder sb) {
        // Writes only the raw class, so the owner is not part of the class signature.
        SignatureWriter.classSignature(this.rawType, sb, true);
        return sb;
    }

    @Override
    public final StringBuilder appendTypeSignature(StringBuilder sb) {
        JavaType2 ownerType = this.owner;
        // Passes false where appendClassSignature passes true, then adds the owner's signature in
        // angle brackets followed by a semicolon.
        SignatureWriter.classSignature(this.rawType, sb, false);
        sb.append('<');
        sb = ownerType.appendTypeSignature(sb);
        sb.append('>');
        sb.append(';');
        return sb;
    }

    @Override
    public final JavaType2 getOwnerType() {
        return this.owner;
    }
    
    @Override
    public final boolean equals(Object o)
    {
        if (o == this) return true;
        if (o == null) return false;
        // Requires exactly this class, so other TypeDescriptor kinds never compare equal, even
        // when they have the same raw class.
        if (o.getClass() != ReferenceType.class) return false;
        ReferenceType other = (ReferenceType) o;
        if (other.rawType != this.rawType) {
            return false;
        }
        // The resolved type, key, value and static flag are ignored, so copies that differ only in
        // those compare equal.
        return this.owner.equals(other.owner);
    }

    @Override
    public final String toString() {
        // The type name can already contain the owner in angle brackets; the owner's toString is
        // then appended again inside its own brackets.
        StringBuilder sb = StringFormatter.newBuilder(40, "[reference type, class ");
        sb.append(getTypeName());
        sb.append('<').append(this.owner).append(">]");
        return sb.toString();
    }
}
