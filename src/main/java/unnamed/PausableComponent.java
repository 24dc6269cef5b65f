/*
 * Single-method callback interface for components told to pause through onPause.
 */
package unnamed;

public interface PausableComponent
{
    public void onPause();
}
