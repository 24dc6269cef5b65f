/*
 * Provides four distinct shared Marker instances that differ only by identity, so they can be told
 * apart by reference comparison.
 */
package unnamed;

public final class MarkerSingleton extends Marker {
    public static final MarkerSingleton FIRST_INSTANCE = new MarkerSingleton();
    public static final MarkerSingleton SECOND_INSTANCE = new MarkerSingleton();
    public static final MarkerSingleton THIRD_INSTANCE = new MarkerSingleton();
    public static final MarkerSingleton FOURTH_INSTANCE = new MarkerSingleton();
}
