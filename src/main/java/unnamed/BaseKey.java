/*
 * Key descriptor compared by its exact runtime class and the Class reference it stores.
 */
package unnamed;

public abstract class BaseKey extends KeyDescriptor {
    private static final long serialVersionUID = 1;
    public final Class type;

    public BaseKey(Class<?> cls) {
        this.type = cls;
    }

    @Override
    public boolean isAssignableFrom(KeyDescriptor other) {
        // Subclass instances never match a parent-class key, because the getClass results must be
        // identical.
        return other.getClass() == getClass() && ((BaseKey) other).type == this.type;
    }
}
