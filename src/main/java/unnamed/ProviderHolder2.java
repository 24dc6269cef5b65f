/*
 * Holds one eagerly created shared instance that has no state.
 */
package unnamed;

public final class ProviderHolder2 {
   public static final ProviderHolder2 INSTANCE = new ProviderHolder2();
}
