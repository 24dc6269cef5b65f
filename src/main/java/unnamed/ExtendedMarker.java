/*
 * An empty marker interface that only adds a type on top of OrderingBase.
 */
package unnamed;

public interface ExtendedMarker extends OrderingBase {
}
