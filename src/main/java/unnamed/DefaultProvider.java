/*
 * A shared singleton ValueProvider, paired with a shared IndexedFactory built with the argument
 * 28.
 */
package unnamed;

public final class DefaultProvider implements ValueProvider {
    public static final DefaultProvider INSTANCE = new DefaultProvider();
    public static final IndexedFactory FACTORY = new IndexedFactory(28);
}
