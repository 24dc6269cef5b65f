/*
 * Base of the sign-in providers (email, Google, Facebook, Apple, Huawei), one per connect type in
 * the connect manager's loginControllers. It keeps the manager and the activity it works with;
 * activity results reach handleActivityResult, and each provider overrides the steps it has.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public abstract class LoginController {
    public final DialogContext dialogContext;
    public ContextHolder activityHolder;

    public LoginController(DialogContext dialogContext) {
        this.dialogContext = dialogContext;
    }

    /**
     * A new activity was created: the provider may re-attach to it.
     */
    public void onActivityCreated(BaseActivity3 activity) {
        onAccountChanged(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onAccountChanged(BaseActivity3 activity) {
    }

    public void start() {
    }

    public void attach(PhoneEntryHandler handler) {
    }

    public void clearSavedAccount() {
    }

    /**
     * A connect call of this provider is about to be sent; the base shows nothing.
     */
    public void onConnectStarted() {
    }

    /**
     * Reloads what the provider shows; the base has nothing to reload.
     */
    public void refresh() {
    }

    public final void setActivity(Activity activity) {
        this.activityHolder = activity == null ? null : new ContextHolder(activity);
    }

    public final BaseActivity3 getActivity() {
        ContextHolder holder = this.activityHolder;
        return holder == null ? null : (BaseActivity3) holder.context;
    }
}
