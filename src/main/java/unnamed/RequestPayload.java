/*
 * Immutable pair of a resource request and a payload object.
 */
package unnamed;

public final class RequestPayload {
    public final ResourceRequest request;
    public final Object payload;

    public RequestPayload(ResourceRequest request, Payload payload) {
        this.request = request;
        this.payload = payload;
    }
}
