/*
 * On click, submits the SignUpTask only when the device is online (AdFreeChecker.isConnected); any Throwable from submit
 * is logged, not rethrown. When offline, the only step is reading BaseApplication.dictApp's class.
 */
package unnamed;

import android.view.View;

import java.util.concurrent.ExecutorService;

public final class ActionClickListener2 implements View.OnClickListener {
    public final SignUpTask action;

    public ActionClickListener2(SignUpTask action) {
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        SignUpTask action = this.action;
        action.getActivity();
        final ExecutorService executor;
        executor = NetworkExecutor.backgroundExecutor;

        if (AdFreeChecker.isConnected(BaseApplication.dictApp)) {
            try {
                action.submit();
            }
            catch (Throwable e) {
                ErrorLog.log("error executing network action", e);
            }
        }
        else {
            BaseApplication.dictApp.getClass();
        }
    }
}
