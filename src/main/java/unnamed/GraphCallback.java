/*
 * Graph request callback that routes completions to three unrelated handlers. kind picks the
 * target static method, and the four untyped fields are cast to that method's parameter types
 * before the response is passed on.
 */
package unnamed;

import com.facebook.AccessTokenManager;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AccessTokenAppIdPair;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.FlushStatistics;
import com.facebook.appevents.SessionEventsState;
import com.facebook.login.DeviceAuthDialog;

import java.util.Date;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public final class GraphCallback implements GraphRequest.Callback {
    public GraphCallback(Object a, Object b, Object c, Object d, int type) {
        this.first = a;
        this.second = b;
        this.third = c;
        this.fourth = d;
        this.kind = type;
    }

    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    @Override
    public final void onCompleted(GraphResponse graphResponse) {
        // Kind 0 needs an AtomicBoolean and three HashSets. Kind 1 needs an AccessTokenAppIdPair,
        // GraphRequest, SessionEventsState and FlushStatistics. Any other kind goes to
        // DeviceAuthDialog with a String and two Dates. A wrong field type fails with
        // ClassCastException when the response arrives, not when the callback is built.
        switch(kind) {
        case 0:
            AccessTokenManager.g((AtomicBoolean)first, (HashSet)second, (HashSet)third, (HashSet)fourth, graphResponse);
            return;
        case 1:
            AppEventQueue.e((AccessTokenAppIdPair)first, (GraphRequest)second, (SessionEventsState)third, (FlushStatistics)fourth, graphResponse);
            return;
        default:
            DeviceAuthDialog.m((DeviceAuthDialog)first, (String)second, (Date)third, (Date)fourth, graphResponse);
        }
    }
}
