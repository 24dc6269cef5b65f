/*
 * Sends usage events (AssetCopyTask: the test event, the ping and the "active" report) to the
 * events service's log-events command through the connect client, and tells the listener the
 * outcome: null on success, else the error code.
 */
package unnamed;

import com.fenlerel.connect.common.api.Events;
import com.fenlerel.connect.common.io.ApiErrorCode;
import com.fenlerel.connect.common.io.ApiException;
import com.fenlerel.connect.common.util.ApiExecutionListener;

import java.util.Arrays;

public final class AppConstants {
    private AppConstants() {
    }

    public static void sendEvents(ApiExecutionListener listener, Events.EventBean[] beans) {
        AppController controller = BaseApplication.dictApp.getLoginInterface();
        DialogContext connect = controller instanceof ConnectDelegate ? ((ConnectDelegate) controller).getController() : null;
        if (connect == null) {
            listener.onExecuted(ApiErrorCode.clientError);
            return;
        }
        ApiCall call = connect.newApiCall();
        ((Events) call.api(Events.class)).logEvents(Arrays.asList(beans));
        call.execute().then(result -> {
            ApiException error = (ApiException) ((ApiErrorMapper) result).payload;
            listener.onExecuted(error == null ? null : ApiErrorMapper.getErrorCode(error));
        });
    }
}
