/*
 * Stateless instance created eagerly in the static initializer and exposed as INSTANCE; the public
 * constructor still allows others.
 */
package unnamed;

public final class EmptyHolder2 {

    public static final EmptyHolder2 INSTANCE;

    public EmptyHolder2() {
        super();
    }

    static {
        EmptyHolder2 instance1 = new EmptyHolder2();
        INSTANCE = instance1;
    }

}
