/*
 * A balancer that does nothing. It accepts every address list with an OK status and ignores
 * errors, address updates and shutdown.
 */
package unnamed;

public final class NoOpHandler extends AddressBalancer {
    @Override
    public final CallStatus acceptAddresses(ResolvedAddressInfo resolvedAddresses)  {
	  return CallStatus.OK;
    }

    @Override
    public final void handleError(CallStatus statusCode)  {}

    @Override
    public final void handleAddresses(ResolvedAddressInfo errorCodeOrStatus) {}

    @Override
    public final void shutdown() {}
}
