/*
 * Sign-in provider of connect type 5 (Apple). Its sign-in (DeferredAction) reads what the
 * provider returned from the "AppleAlt" preferences; pendingRequests holds the sign-ins under way by
 * request code.
 */
package unnamed;

import java.util.HashMap;

public final class AppleSignInHelper extends LoginController {
    public static final HashMap<Integer, Object> pendingRequests = new HashMap<>();

    public AppleSignInHelper(DialogContext dialogContext) {
        super(dialogContext);
    }

    @Override
    public void clearSavedAccount() {
        Prefs.get("AppleAlt").edit().clear().apply();
    }
}
