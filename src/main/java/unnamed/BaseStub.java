/*
 * Abstract client stub base whose static factories build stubs through a StubFactory, always
 * adding the FUTURE stub kind to the call settings; the two-argument form starts from
 * CallSettings.DEFAULT.
 */
package unnamed;

public abstract class BaseStub extends ClientStub {

    public static <T extends ClientStub> T newStub(
            StubFactory factory, RpcChannel channel) {
        return newStub(factory, channel, CallSettings.DEFAULT);
    }

    public static <T extends ClientStub> T newStub(
            StubFactory factory, RpcChannel channel, CallSettings callOptions) {
        return (T) factory.newStub(channel, callOptions.withOption(StubCalls.STUB_TYPE_OPTION, StubKind.FUTURE));
    }

    public BaseStub(RpcChannel channel, CallSettings callOptions) {
        super(channel, callOptions);
    }
}
