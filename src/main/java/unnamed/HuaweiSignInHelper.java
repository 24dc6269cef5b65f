/*
 * Sign-in provider of connect type 6 (Huawei). Its sign-in (DeferredAction) reads what the
 * provider returned from the "HuaweiAlt" preferences; pendingRequests holds the sign-ins under way by
 * request code.
 */
package unnamed;

import java.util.HashMap;

public final class HuaweiSignInHelper extends LoginController {
    public static final HashMap<Integer, Object> pendingRequests = new HashMap<>();

    public HuaweiSignInHelper(DialogContext dialogContext) {
        super(dialogContext);
    }

    @Override
    public void clearSavedAccount() {
        Prefs.get("HuaweiAlt").edit().clear().apply();
    }
}
