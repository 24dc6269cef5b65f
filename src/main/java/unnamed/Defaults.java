/*
 * Exposes one SharedDefault created at class load; the class is abstract, so it cannot be
 * instantiated.
 */
package unnamed;

public abstract class Defaults {
	public static final SharedDefault DEFAULT = new SharedDefault();
}
