/*
 * Email sign-up dialog built on BaseSignUpDialog: it checks the typed address with
 * AuthUtils.isValidHostAddress, refills the address field and handles registration outcomes. The
 * address lives in the view returned by getMessageView. A successful sign-up stores it under
 * "email" in the "DialogSignUpWithEmail" preferences, which getDefaultName reads and
 * resetDefaultEmail removes. dismissKeyboard copies name, password and address into
 * "lastEnteredData".
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlerel.connect.common.io.ApiErrorCode;
import com.fenlerel.connect.common.io.ApiException;

public final class SignUpWithEmailDialog extends BaseSignUpDialog {
    @Override
    public final boolean isValidInput(String str) {
        // When the check fails, the error is shown and focus returns to the address field so the
        // user can correct it.
        if (AuthUtils.isValidHostAddress(str)) {
            return true;
        }
        showMessage(R.string.invalid_email_address);
        getMessageView().requestFocus();
        return false;
    }

    @Override
    public final String getTitleText() {
        // The title is the currently typed address, so it is empty until the user types one.
        return getMessageView().getText().toString();
    }

    @Override
    public final void restoreLastEntered(boolean clear) {
        super.restoreLastEntered(clear);
        String email = AuthUtils.getEnteredEmail();
        // An empty or invalid saved address is never restored. When clear is false the stored
        // default is dropped instead, so getDefaultName then returns "".
        if (!TextUtils.isEmpty(email) && AuthUtils.isValidHostAddress(email)) {
            getMessageView().setText(email);
        } else if (!clear) {
            resetDefaultEmail();
        }
    }

    /**
     * Forgets the address kept from the last successful sign-up (onRegisterSuccess), which
     * getDefaultName offers: done when the sign-up starts without a valid entered address and when
     * it is given up after a network error.
     */
    private static void resetDefaultEmail() {
        Prefs.get("DialogSignUpWithEmail").edit().remove("email").apply();
    }

    @Override
    public final String getDefaultName() {
        // Returns "" when no sign-up has succeeded yet or after resetDefaultEmail.
        return Prefs.get("DialogSignUpWithEmail").getString("email", "");
    }

    public SignUpWithEmailDialog(DialogContext dialogContext, AuthUtils authUtils, boolean clearInputsOnError, DialogInterface.OnDismissListener dismissCallback) {
        super(R.layout.dialog_sign_up_with_email, authUtils, dialogContext, "DialogSignUpWithMail", clearInputsOnError);
        View tvMessage = findViewById(R.id.tvMail);
        tvMessage.setVisibility(View.GONE);
        findViewById(R.id.btn_sign_up).setOnClickListener(new PhoneSignUpClickListener(this));
        if (dismissCallback != null) {
            setOnDismissListener(dismissCallback);
        }
    }

    @Override
    public final void onRegisterError(String userId, String name, String password, ApiException e, boolean g) {
        ApiErrorCode errorCode = ApiErrorMapper.getErrorCode(e);
        // A null code is treated as a network failure: entered data and the stored address are
        // cleared and the dialog navigates back.
        if (errorCode == null) {
            Toast.makeText(BaseApplication.dictApp, R.string.network_error, Toast.LENGTH_SHORT).show();
            AuthUtils.clearEnteredData();
            resetDefaultEmail();
            navigateBack();
            return;
        }
        // An invalid-email code keeps the user in the dialog. Other codes fall through to the base
        // handling.
        if (errorCode == ApiErrorCode.invalidEmail) {
            showMessage(R.string.invalid_email_address);
            getMessageView().requestFocus();
            return;
        }
        super.onRegisterError(userId, name, password, e, g);
    }

    @Override
    public final void onRegisterSuccess(String userId) {
        Prefs.get("DialogSignUpWithEmail").edit().putString("email", userId).apply();
    }

    @Override
    public final void dismissKeyboard() {
        String name = ((TextView) findViewById(R.id.name_input)).getText().toString();
        // Each field is written with its own edit and apply.
        Prefs.get("lastEnteredData").edit().putString("enteredName", name).apply();
        String password = ((TextView) findViewById(R.id.password_input)).getText().toString();
        Prefs.get("lastEnteredData").edit().putString("enteredPass", password).apply();
        String titleText = getTitleText();
        Prefs.get("lastEnteredData").edit().putString("enteredEmail", titleText).apply();
    }
}
