/*
 * A one-method contract for objects that can be told to finish; it returns nothing and declares no
 * checked exceptions.
 */
package unnamed;

public interface Finishable {
    void finish();
}
