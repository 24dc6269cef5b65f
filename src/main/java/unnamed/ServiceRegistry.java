/*
 * Holds one shared factory and, per instance, an ActionSupplier dispatcher plus the TimeClock
 * instance.
 */
package unnamed;

public final class ServiceRegistry {

    public static final ServiceRegistryFactory factory = new ServiceRegistryFactory();
    public final Runnable0Action dispatcher = ActionSupplier.create();
    public final TimeClock config = TimeClock.instance;

}
