/*
 * Holds one SharedRegistry, created once when the class loads.
 */
package unnamed;

public abstract class Globals {
  public static final SharedRegistry SHARED = new SharedRegistry();
}
