/*
 * Phone-number form of the sign-up dialog: it builds its view from connect_sign_up_phone, wires
 * the sign-up button to a PhoneSignUpClickListener and sets up a country-code spinner.
 * getTitleText joins the spinner's code to the number field to give the full number, and
 * setPhoneNumber reverses this by stripping a "+code" prefix. Both error handlers follow one
 * pattern: pending verification saves state, clears entered data and opens a SignUpTask for the
 * number, phone-format codes show phone_number_invalid, and other codes fall through.
 * onRegisterSuccess stores the number that getDefaultName reads back.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenlerel.connect.common.io.ApiErrorCode;
import com.fenlerel.connect.common.io.ApiException;

import java.util.concurrent.ExecutorService;

/**
 * Dialog for displaying sign up with phone ui
 */
public final class SignUpWithPhoneDialog extends BaseSignUpDialog implements AdapterView.OnItemSelectedListener {

    /**
     * Assigned in onDialogShown, which the constructor runs, so later calls to getTitleText and
     * setPhoneNumber find it set.
     */
    public CountryCodePicker countrySpinner;

    public SignUpWithPhoneDialog(DialogContext dialogContext, AuthUtils authUtils, boolean cancelable) {
        super(R.layout.connect_sign_up_phone, authUtils, dialogContext, "DialogSignUpWithPhone", cancelable);
        // Passing false means that when no valid stored phone exists, the host is asked for a
        // number.
        onDialogShown(false);
    }

    public final void onSignUpError(String email, ApiException exception, boolean isSocial) {
        ApiErrorCode errorCode = ApiErrorMapper.getErrorCode(exception);
        // Here the verification state is saved with 1, while onRegisterError saves it with 2,
        // dismisses progress and checks connectivity first.
        if (errorCode == ApiErrorCode.pendingVerification) {
            AuthUtils.saveVerificationState(exception, 1);
            Analytics.logPendingVerification();
            AuthUtils.clearEnteredData();
            NetworkExecutor.showDialogSafely(new SignUpTask(host, parent, getTitleText()));
            return;
        } else if (errorCode == ApiErrorCode.phoneWrongCountryCode || errorCode == ApiErrorCode.phoneMissingCodeOrWrongFormat) {
            showMessage(R.string.phone_number_invalid);
            return;
        }
        // Remaining codes go to onRegisterError with no name or password; because the first two
        // cases were handled above, they end in the too-many-resend message or the base handler.
        onRegisterError(email, null, null, exception, isSocial);
    }

    @Override
    public final boolean isValidInput(String fullPhone) {
        // On failure the phone_number_message text is shown and false is returned.
        if (!AuthUtils.isPhoneNumber(fullPhone)) {
            showMessage(R.string.phone_number_message);
            return false;
        }
        return true;
    }

    @Override
    public final String getTitleText() {
        return AuthUtils.withCountryCode(countrySpinner.getCountryCode(), getMessageView().getText().toString());
    }

    /** Sets up the sign-up button and the country spinner; the constructor runs it. */
    public final void onDialogShown(boolean fromSavedInstanceState) {

        findViewById(R.id.btn_sign_up).setOnClickListener(new PhoneSignUpClickListener(SignUpWithPhoneDialog.this));

        countrySpinner = new CountryCodePicker(getContext(), 12, (Spinner) findViewById(R.id.country_code), false);
        countrySpinner.setOnItemSelectedListener(SignUpWithPhoneDialog.this);

        String phone = AuthUtils.getEnteredPhone();
        // A stored number is restored only if it passes the same isPhoneNumber check as
        // isValidInput, and focus then moves to the name field because the number is already
        // filled in.
        if (!TextUtils.isEmpty(phone) && AuthUtils.isPhoneNumber(phone)) {
            setPhoneNumber(phone);
            ((TextView) findViewById(R.id.name_input)).requestFocus();
        } else if (!fromSavedInstanceState) {
            // Only a fresh start asks the host for the number; a restore from saved state skips
            // this.
            host.requestPhoneNumber();
        }
    }

    /**
     * Puts phone into the number field, without the chosen country's "+code" prefix when it has it.
     */
    public final void setPhoneNumber(String phone) {
        // Example: with code 44 and phone "+441234", the field gets "1234"; a phone without that
        // prefix is set unchanged.
        String code = "+" + countrySpinner.getCountryCode();
        if (phone.startsWith(code)) {
            phone = phone.substring(code.length());
        }
        getMessageView().setText(phone);
    }

    @Override
    public final String getDefaultName() {
        // Reads the number that onRegisterSuccess saves under the same file and key, or an empty
        // string if none was saved.
        return Prefs.get("DialogSignUpWithPhone").getString("phoneNumber", "");
    }

    @Override
    public final void onRegisterError(String email, String name, String password, ApiException exception, boolean isSocial) {
        ApiErrorCode errorCode = ApiErrorMapper.getErrorCode(exception);
        if (errorCode == ApiErrorCode.pendingVerification) {
            AuthUtils.saveVerificationState(exception, 2);
            AuthUtils.clearEnteredData();
            Analytics.logPendingVerification();
            // Progress is dismissed before the connectivity check, so it is hidden even when no
            // dialog follows.
            dismissProgress();
            ExecutorService executor = NetworkExecutor.backgroundExecutor;
            // When AdFreeChecker.isConnected reports false for the application, no verification
            // dialog is opened.
            if (!AdFreeChecker.isConnected(BaseApplication.dictApp)) {
                return;
            }
            // Any Throwable from building or showing the task goes to
            // Preconditions3.reportThrowable instead of leaving this error callback.
            try {
                NetworkExecutor.showDialogSafely(new SignUpTask(host, this, getTitleText()));
            } catch (Throwable t) {
                Preconditions3.reportThrowable(t);
            }
        } else if (errorCode == ApiErrorCode.tooManyResendValidationRequests) {
            showMessage(R.string.error_too_many_resend_requests);
        } else if (errorCode == ApiErrorCode.phoneWrongCountryCode || errorCode == ApiErrorCode.phoneMissingCodeOrWrongFormat) {
            showMessage(R.string.phone_number_invalid);
        } else {
            super.onRegisterError(email, name, password, exception, isSocial);
        }
    }

    @Override
    public final void onRegisterSuccess(String phone) {
        // This is the value getDefaultName later reads from the same key.
        Prefs.get("DialogSignUpWithPhone").edit().putString("phoneNumber", phone).apply();
    }

    /**
     * Saves the values entered by the user to the "lastEnteredData" preferences
     */
    @Override
    public final void dismissKeyboard() {
        // Each value gets its own editor and apply call in lastEnteredData.
        String name = ((TextView) findViewById(R.id.name_input)).getText().toString();
        Prefs.get("lastEnteredData").edit().putString("enteredName", name).apply();

        String password = ((TextView) findViewById(R.id.password_input)).getText().toString();
        Prefs.get("lastEnteredData").edit().putString("enteredPass", password).apply();

        String phone = getMessageView().getText().toString();
        Prefs.get("lastEnteredData").edit().putString("enteredPhone", phone).apply();

        // The country code is kept as an int under its own key, apart from the field text,
        // matching how getTitleText keeps the two separate.
        int code = countrySpinner.getCountryCode();
        Prefs.get("lastEnteredData").edit().putInt("enteredCountryCode", code).apply();
    }
}
