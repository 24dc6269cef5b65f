/*
 * Abstract factory that turns a CallDescriptor into a PickResult.
 */
package unnamed;

public abstract class HandlerFactory {
    public abstract PickResult create(CallDescriptor descriptor);
}
