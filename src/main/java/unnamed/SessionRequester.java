/*
 * Dispatches each slot by executing, on the slot's own listener, a new SessionRequestTask built
 * from the stored client and that slot.
 */
package unnamed;

public final class SessionRequester implements ProtoWriter {
    public final SessionClient client;

    public SessionRequester(SessionClient client2) {
        this.client = client2;
    }

    @Override
    public final void dispatch(ListenerSlot token) {
        token.listener.execute(new SessionRequestTask(this.client, token));
    }
}
