/*
 * Base sign-up dialog that builds its form from a layout, restores the saved name and password,
 * moves focus to the first empty field and maps registration errors to dialogs or toasts.
 * Subclasses supply validation, keyboard handling, the title, the default name and success
 * handling. While open, it registers itself as the dialog context's pausable component so that a
 * pause dismisses the keyboard, and onClosed unregisters it.
 */
package unnamed;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlerel.connect.common.io.ApiErrorCode;
import com.fenlerel.connect.common.io.ApiException;

public abstract class BaseSignUpDialog extends AuthUtils implements PausableComponent {

    public BaseSignUpDialog(int layoutId, AuthUtils authUtils, DialogContext dialogContext, String lastEnteredServerUrl, boolean prefill) {
        // The superclass gets a fixed resource id and true whatever layoutId and prefill are, and
        // layoutId is then inflated into container.
        super(R.string.sign_up_title, authUtils, dialogContext, lastEnteredServerUrl, true);
        setSecureWindow();
        LayoutInflater.from(getContext()).inflate(layoutId, contentContainer);
        // The invite message is shown only when a friend invite id is present.
        if (!TextUtils.isEmpty(AuthUtils.getFriendInviteId())) {
            TextView inviteMessage = (TextView) findViewById(R.id.invitedToEos_msg);
            ViewVisibility.show(inviteMessage);
            inviteMessage.setText(BaseApplication.dictApp.getString(R.string.unapproved_sign_in_msg, new Object[]{BaseApplication.dictApp.getString(R.string.app_name)}));
        }
        // Going to sign-in closes the sign-up dialogs down to the root sign-in dialog.
        findViewById(R.id.goToSignIn).setOnClickListener(v -> dismissParent());
        final TextView changeService = (TextView) findViewById(R.id.changeService);
        // ORs the underline flag into the existing paint flags, so the other flags are kept.
        changeService.setPaintFlags(changeService.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        changeService.setOnClickListener(new ChangeServiceListener(this));
        if (prefill) {
            // Prefill puts getDefaultName() into the message view before saved data is restored,
            // so the focus step treats that field as filled.
            getMessageView().setText(getDefaultName());
        }
        restoreLastEntered(prefill);
        dialogContext.pausableComponent = this;
    }

    public abstract boolean isValidInput(String name);

    public abstract void dismissKeyboard();

    public abstract void onRegisterSuccess(String name);

    public abstract String getTitleText();

    public abstract String getDefaultName();

    /**
     * Checks message, then the name, then the password field, and focuses the first empty one; if
     * all are filled, focus is left as it is.
     */
    public final void focusFirstEmptyField() {
        if (getMessageView().length() == 0) {
            getMessageView().requestFocus();
        } else {
            TextView enterCode = (TextView) findViewById(R.id.name_input);
            if (enterCode.length() == 0) {
                ((TextView) findViewById(R.id.name_input)).requestFocus();
            } else {
                TextView enterPass = (TextView) findViewById(R.id.password_input);
                if (enterPass.length() == 0) {
                    ((TextView) findViewById(R.id.password_input)).requestFocus();
                }
            }
        }
    }

    public final TextView getMessageView() {
        return (TextView) findViewById(R.id.message);
    }

    public void restoreLastEntered(boolean prefill) {
        String enteredName = Prefs.get("lastEnteredData").getString("enteredName", "");
        // An empty saved value leaves the field as it is.
        if (!TextUtils.isEmpty(enteredName)) {
            ((TextView) findViewById(R.id.name_input)).setText(enteredName);
        }
        String enteredPass = Prefs.get("lastEnteredData").getString("enteredPass", "");
        if (!TextUtils.isEmpty(enteredPass)) {
            ((TextView) findViewById(R.id.password_input)).setText(enteredPass);
        }
        // Runs after restoring, so fields that were just filled are skipped.
        focusFirstEmptyField();
    }

    public void onRegisterError(String account, String password, String givenName, ApiException apiException, boolean safe) {
        ApiErrorCode error = ApiErrorMapper.getErrorCode(apiException);
        // An existing identity offers sign-in through a DelegatingRunnable (kind 22) carrying the
        // account, instead of an error.
        if (error == ApiErrorCode.identityAlreadyExists) {
            DelegatingRunnable signIn = new DelegatingRunnable(22, this, account);
            String res = getContext().getString(R.string.sign_up_unapproved);
            ResponsiveDialog2.showConfirmDialog(getContext(), 0, res, R.string.sign_in, signIn, getContext().getString(R.string.cancel_button));
        } else {
            // An unmapped error shows a toast; when safe is false, handleApiError then receives
            // the null code as well.
            if (error == null) {
                Toast.makeText(BaseApplication.dictApp, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
            // When safe is true, all handling below is suppressed, leaving only the toast or
            // nothing.
            if (!safe) {
                if (error == ApiErrorCode.identityNotValidatedYet) {
                    new ErrorDialogHelper(this.host, getContext(), null).showError(account);
                } else {
                    showApiError(error);
                }
            }
        }
    }

    @Override
    public final void cancel() {
        dismissKeyboard();
        dismiss();
    }

    @Override
    public final void onClosed() {
        // Undoes the registration made in the constructor.
        this.host.pausableComponent = null;
        super.onClosed();
    }

    /**
     * A selection change in the adapter view moves focus back to the first empty field.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        focusFirstEmptyField();
    }

    public void onNothingSelected(AdapterView<?> parent) {
        focusFirstEmptyField();
    }

    @Override
    public final void onPause() {
        dismissKeyboard();
    }
}
