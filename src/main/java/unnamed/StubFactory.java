/*
 * Declares one method that builds a stub from a channel and call settings.
 */
package unnamed;

public interface StubFactory {
    StubBase newStub(ChannelHandle channel, CallSettings callOptions);
}
