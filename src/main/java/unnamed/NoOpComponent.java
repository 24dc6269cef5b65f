/*
 * Adds nothing to ComponentBase and inherits all of its behaviour unchanged.
 */
package unnamed;

public final class NoOpComponent extends ComponentBase {}
