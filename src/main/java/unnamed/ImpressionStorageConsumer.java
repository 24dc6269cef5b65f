/*
 * Forwards each accepted value to a static ImpressionStorageClient method picked by kind: kind 0
 * casts it to a CampaignImpressionList and passes it to a, and any other kind casts it to
 * Throwable and passes it to c.
 */
package unnamed;

import com.google.firebase.inappmessaging.internal.ImpressionStorageClient;
import com.google.internal.firebase.inappmessaging.v1.sdkserving.CampaignImpressionList;

public final class ImpressionStorageConsumer implements Consumer2
{
    public final ImpressionStorageClient client;
    public final int kind;
    
    public ImpressionStorageConsumer(final ImpressionStorageClient client, int kind) {
        this.kind = kind;
        this.client = client;
    }
    
    @Override
    public final void accept(Object o) {
        final int kind = this.kind;
        final ImpressionStorageClient client = this.client;
        switch (kind) {
            case 0: {
                // A value of the wrong type for the kind fails with ClassCastException.
                ImpressionStorageClient.a(client, (CampaignImpressionList)o);
                break;
            }
            default: {
                ImpressionStorageClient.c(client, (Throwable)o);
                break;
            }
        }
    }
}
