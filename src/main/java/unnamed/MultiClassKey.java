/*
 * Value key made of up to three Class objects. equals and hashCode compare first and second with
 * their own methods and let third be null. Two keys are equal only when all three agree.
 */
package unnamed;

public final class MultiClassKey {
    public Class first;
    public Class second;
    public Class third;

    public MultiClassKey(Class first, Class second, Class third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MultiClassKey that = (MultiClassKey) o;

        // first and second must be non-null here and in hashCode, so a key built with the
        // no-argument constructor throws until both are assigned.
        if (!first.equals(that.first)) return false;
        if (!second.equals(that.second)) return false;
        return MiscUtils.equalsNullSafe(this.third, that.third);

    }

    @Override
    public final int hashCode() {
        // Changing any field after the key is stored in a hash-based map changes this value, and
        // that entry can then no longer be found.
        int result = first.hashCode();
        result = 31 * result + second.hashCode();
        result = 31 * result + (third != null ? third.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "MultiClassKey{" +
                "first=" + first +
                ", second=" + second +
                '}';
    }

    public MultiClassKey() {
    }
}
