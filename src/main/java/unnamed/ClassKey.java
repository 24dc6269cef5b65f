/*
 * A map and sort key for a Class. Two keys are equal only when they hold the same Class object,
 * while hashing and ordering use the class name, which equal keys share. Two different classes
 * with the same name therefore hash and compare alike but are not equal.
 */
package unnamed;

import java.io.Serializable;

public final class ClassKey implements Comparable, Serializable {
    public final Class type;
    public final String typeName;
    public final int hash;
    private static final long serialVersionUID = 1L;

    @Override
    public final int compareTo(Object other) {
        ClassKey key = (ClassKey) other;
        // Orders by name alone, so two distinct classes with one name compare as 0.
        return this.typeName.compareTo(key.typeName);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other == null) {
            return false;
        } else {
            // Needs the exact ClassKey type and the identical Class instance. A matching name
            // alone is not enough.
            return other.getClass() == ClassKey.class && ((ClassKey) other).type == this.type;
        }
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        return this.typeName;
    }

    public ClassKey(Class type) {
        this.type = type;
        this.typeName = type.getName();
        // The hash is computed once here, and hashCode returns the cached value.
        this.hash = typeName.hashCode();
    }
}
