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

    public CountryCodePicker countrySpinner;

    public SignUpWithPhoneDialog(DialogContext dialogContext, AuthUtils authUtils, boolean cancelable) {
        super(R.layout.connect_sign_up_phone, authUtils, dialogContext, "DialogSignUpWithPhone", cancelable);
    }

    @Override
    public final void onSignUpError(String email, ApiException exception, boolean isSocial) {
        ApiErrorCode errorCode = ApiErrorMapper.getErrorCode(exception);
        if (errorCode == ApiErrorCode.pendingVerification) {
            AuthUtils.saveVerificationState(exception, 1);
            Analytics.logPendingVerification();
            AuthUtils.clearEnteredData();
            executeTask(new SignUpTask(host, getAuthUtils(), getFullPhone()));
            return;
        } else if (errorCode == ApiErrorCode.phoneWrongCountryCode || errorCode == ApiErrorCode.phoneMissingCodeOrWrongFormat) {
            showMessage(R.string.phone_number_invalid);
            return;
        }
        super.onSignUpError(email, exception, isSocial);
    }

    @Override
    public final boolean validatePhone(String fullPhone) {
        if (!AuthUtils.isPhoneNumber(fullPhone)) {
            showMessage(R.string.phone_number_message);
            return false;
        }
        return true;
    }

    @Override
    public final String getFullPhone() {
        return AuthUtils.buildPhone(countrySpinner.getCode(), getPhoneField().getText().toString());
    }

    @Override
    public final void onDialogShown(boolean fromSavedInstanceState) {
        super.onDialogShown(fromSavedInstanceState);

        findViewById(R.id.btn_sign_up).setOnClickListener(new PhoneSignUpClickListener(SignUpWithPhoneDialog.this));

        countrySpinner = new CountryCodePicker(getContext(), 12, (Spinner) findViewById(R.id.country_code), false);
        countrySpinner.setOnCountrySelectedListener(SignUpWithPhoneDialog.this);

        String phone = AuthUtils.getEnteredPhone();
        if (!TextUtils.isEmpty(phone) && AuthUtils.isPhoneNumber(phone)) {
            String code = "+" + countrySpinner.getCode();
            if (phone.startsWith(code)) {
                phone = phone.substring(code.length());
            }
            getPhoneField().setText(phone);
            ((TextView) findViewById(R.id.name)).requestFocus();
        } else if (!fromSavedInstanceState) {
            host.showKeyboard();
        }
    }

    @Override
    public final String loadPhoneNumber() {
        return Prefs.get("DialogSignUpWithPhone").getString("phoneNumber", "");
    }

    @Override
    public final void onResendError(String email, String name, String password, ApiException exception, boolean isSocial) {
        ApiErrorCode errorCode = ApiErrorMapper.getErrorCode(exception);
        if (errorCode == ApiErrorCode.pendingVerification) {
            AuthUtils.saveVerificationState(exception, 2);
            AuthUtils.clearEnteredData();
            Analytics.logPendingVerification();
            dismissProgress();
            ExecutorService executor = NetworkExecutor.backgroundExecutor;
            if (!AdFreeChecker.isConnected(BaseApplication.dictApp)) {
                return;
            }
            try {
                NetworkExecutor.showDialogSafely(new SignUpTask(host, this, getFullPhone()));
            } catch (Throwable t) {
                DebugLog.error("error executing network action", t);
            }
        } else if (errorCode == ApiErrorCode.tooManyResendValidationRequests) {
            showMessage(R.string.error_too_many_resend_requests);
        } else if (errorCode == ApiErrorCode.phoneWrongCountryCode || errorCode == ApiErrorCode.phoneMissingCodeOrWrongFormat) {
            showMessage(R.string.phone_number_invalid);
        } else {
            super.onResendError(email, name, password, exception, isSocial);
        }
    }

    @Override
    public final void savePhoneNumber(String phone) {
        Prefs.get("DialogSignUpWithPhone").edit().putString("phoneNumber", phone).apply();
    }

    /**
     * Saves the values entered by the user to the "lastEnteredData" preferences
     */
    @Override
    public final void saveEnteredData() {
        String name = ((TextView) findViewById(R.id.name)).getText().toString();
        Prefs.get("lastEnteredData").edit().putString("enteredName", name).apply();

        String password = ((TextView) findViewById(R.id.pass)).getText().toString();
        Prefs.get("lastEnteredData").edit().putString("enteredPass", password).apply();

        String phone = getPhoneField().getText().toString();
        Prefs.get("lastEnteredData").edit().putString("enteredPhone", phone).apply();

        int code = countrySpinner.getCode();
        Prefs.get("lastEnteredData").edit().putInt("enteredCountryCode", code).apply();
    }

    @Override
    public final void onDismiss() {
        super.onDismiss();
    }
}
