/*
 * Contract for an object that can be told to refresh through update.
 */
package unnamed;

public interface Updatable {
    void update();
}
