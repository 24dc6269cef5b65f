/*
 * One callback object serving two unrelated callback types. Each callback forwards the five stored
 * values plus its own argument to a static method: apply goes to the in-app message stream manager
 * and then goes to the config fetch handler.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.internal.firebase.inappmessaging.v1.sdkserving.FetchEligibleCampaignsResponse;

import java.util.Date;
import java.util.Map;

public final class ContinuationDispatcher implements Continuation, Transform {
    /**
     * The five fields hold different types depending on use: apply casts them to a stream manager,
     * a String, ImpressionSource, CampaignSource and Errors, while then casts them to a fetch
     * handler, two Tasks, a Date and a Map.
     */
    public final Object owner;
    public final Object appId;
    public final Object listenerA;
    public final Object listenerB;
    public final Object listenerC;

    public ContinuationDispatcher(Object owner, Object appId, Object listenerA, Object listenerB, Object listenerC) {
        this.owner = owner;
        this.appId = appId;
        this.listenerA = listenerA;
        this.listenerB = listenerB;
        this.listenerC = listenerC;
    }

    @Override
    public Object apply(Object object) {
        // Only valid on an instance built with the stream-manager arguments; any other field types
        // make these casts throw ClassCastException.
        return InAppMessageStreamManager.F((InAppMessageStreamManager) this.owner, (String) this.appId, (ImpressionSource) this.listenerA, (CampaignSource) this.listenerB, (Errors) this.listenerC, (FetchEligibleCampaignsResponse) object);
    }

    @Override
    public Object then(Task task) {
        // Only valid on an instance built with the fetch-handler arguments; the incoming task is
        // passed as the last argument.
        return ConfigFetchHandler.a((ConfigFetchHandler) this.owner, (Task) this.appId, (Task) this.listenerA, (Date) this.listenerB, (Map) this.listenerC, task);
    }
}
