/*
 * What the app asks of its account connection. Every method has a default, for a controller with
 * no account service behind it: it does nothing, and answers that there is no account (not
 * logged in, not available, no token, user, country or dialog).
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

public interface AppController {
    default void init() {
    }

    default boolean canSendEvents() {
        return false;
    }

    default String getAccountId() {
        return null;
    }

    default String getAccountId2() {
        return null;
    }

    default boolean isLoggedIn() {
        return false;
    }

    default boolean isAvailable() {
        return false;
    }

    default String getCountry() {
        return null;
    }

    default String getToken() {
        return null;
    }

    default String getUserName() {
        return null;
    }

    default Dialog createSettingsDialog() {
        return null;
    }

    default void dismissDialogs(int dialogId) {
    }

    default void setAutoLogged(boolean value) {
    }

    default void onLogout() {
    }

    default void setUninstallToken(String token) {
    }

    default void saveState(Bundle outState) {
    }

    default void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    default void onStart(Activity activity) {
    }

    default void onResume(Activity activity) {
    }

    default void onPause() {
    }

    default void onDestroy(Activity activity) {
    }

    default void onNewIntent(Activity activity) {
    }

    default void onSaveInstanceState(Bundle outState) {
    }

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The session of the signed-in user, through which a purchase is sent to the account service. */
    default ApiClient getSession() {
        return null;
    }

    default boolean shouldRefresh() {
        return false;
    }

    default void refresh(int reason) {
    }
}
