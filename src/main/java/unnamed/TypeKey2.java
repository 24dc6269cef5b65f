/*
 * Lookup key that pairs either a Class or a JavaType2 with a typed flag. Exactly one of clazz and
 * type is set. The hash is computed once in the constructor, and equals compares the flag first,
 * then the class by identity or the type by equals.
 */
package unnamed;

public final class TypeKey2 {
    public final Class clazz;
    public final JavaType2 type;
    public final boolean typed;
    public final int hash;

    public TypeKey2(Class key, boolean typed) {
        this.clazz = key;
        this.type = null;
        this.typed = typed;
        int result;
        // The flag shifts the hash: a class name hashing to 100 gives 101 when typed and 100 when
        // not.
        if (typed) {
            result = key.getName().hashCode() + 1;
        }
        else {
            result = key.getName().hashCode();
        }
        this.hash = result;
    }

    public TypeKey2(JavaType2 key, boolean typed) {
        this.type = key;
        this.clazz = null;
        this.typed = typed;
        int result;
        if (typed) {
            // Type keys subtract instead: a type hash of 50 gives 48 when typed and 49 when not.
            result = key.hashCode() - 2;
        }
        else {
            result = key.hashCode() - 1;
        }
        this.hash = result;
    }

    public final boolean equals(Object o) {
        if (o != null) {
            if (o != this) {
                // Requires the exact class, so a subclass instance is never equal.
                if (o.getClass() != TypeKey2.class) {
                    return false;
                }
                TypeKey2 key = (TypeKey2) o;
                if (key.typed != this.typed) {
                    return false;
                }
                Class c = this.clazz;
                // A null clazz means this is a type key, so comparison moves to the JavaType2.
                if (c == null) {
                    return type.equals(key.type);
                }
                return key.clazz == c;
            }
            return true;
        }
        return false;
    }

    public final int hashCode() {
        return hash;
    }

    public final String toString() {
        boolean ty = this.typed;
        Class c = this.clazz;
        if (c != null) {
            return "{class: " + c.getName() + ", typed? " + ty + "}";
        }
        return "{type: " + type + ", typed? " + ty + "}";
    }
}
