/*
 * Steps of signing out from the account dialog (LogoutMenuListener). Kind 19 is the confirmed
 * sign-out: target is the dialog's holder (key the connect manager, value the step to run after
 * it); it sends profile:sign-out with the current token (a failure is only logged), ends the
 * session and tells the listeners loggedOut, then runs the next step. Kind 20 is that next step:
 * target is the account dialog, which closes.
 */
package unnamed;

import com.fenlerel.connect.common.api.Profile;

public final class ActionCallback implements Runnable {
    public final Object target;
    public final int kind;

    public ActionCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 19: {
                AudioPlaybackView holder = (AudioPlaybackView) target;
                DialogContext manager = (DialogContext) holder.key;
                ApiCall call = manager.newApiCall();
                ((Profile) call.api(Profile.class)).signOut();
                call.execute().then(result -> {
                    Object error = ((ApiErrorMapper) result).payload;
                    if (error != null) {
                        ErrorLog.log("sign out failed", error);
                    }
                });
                manager.setToken(null);
                manager.notifyEvent(SyncEvent.loggedOut, null, null);
                holder.dialog = null;
                ((Runnable) holder.value).run();
                return;
            }
            case 20:
                ((AccountFragment) target).dismiss();
                return;
            default:
                return;
        }
    }
}
