/*
 * Single shared instance of an empty implementation of kotlin.coroutines.f.
 */
package unnamed;

public final class NoOpContext implements kotlin.coroutines.f {
    public static final NoOpContext INSTANCE = new NoOpContext();
}
