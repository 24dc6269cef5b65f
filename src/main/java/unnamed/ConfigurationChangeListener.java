/*
 * Listener that ConfigurationHandlingLinearLayout tells of configuration changes; the layout
 * takes it as a ConfigChangeHandler.
 */
package unnamed;

public interface ConfigurationChangeListener {
}
