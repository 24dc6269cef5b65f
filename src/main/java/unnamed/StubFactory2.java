/*
 * Builds stubs from a factory and a channel, always marking the call options with the blocking
 * execution mode. The two-argument form starts from CallOptions.DEFAULT.
 */
package unnamed;

public abstract class StubFactory2 extends StubBase {
    public static <T extends StubBase> T newStub(StubFactory factory, ChannelBase channel, CallOptions options) {
        CallOptions callOptions = options.withOption(StubCalls.STUB_TYPE, ExecutionMode.BLOCKING);

        return (T) factory.newStub(channel, callOptions);
    }

    public static <T extends StubBase> T newStub(StubFactory factory, ChannelBase channel) {
        CallOptions callOptions = CallOptions.DEFAULT;
        return (T) newStub(factory, channel, callOptions);

    }

    public StubFactory2(ChannelBase channelBase, CallOptions callOptions) {
        super(channelBase, callOptions);
    }
}
