/*
 * A dialog that asks for a phone number, split into a country code picker and a number field. The
 * constructor inflates the layout into contentContainer and picks the description text by whether
 * an email was entered. It fills the field from the entered phone when that is a valid number, and
 * otherwise asks the host for one. It then registers itself as the dialog context's pausable
 * component, so onPause and cancel both store the field text and the country code under
 * "lastEnteredData". onClosed clears the host's pausable component.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public final class AddPhoneNumberDialog extends AuthUtils
        implements PausableComponent, AdapterView.OnItemSelectedListener
{
    public final CountryCodePicker countryCodeSpinner;

    public AddPhoneNumberDialog(DialogContext dialogContext, AuthUtils authUtils) {
        super(R.string.add_phone_title,
                authUtils,
                dialogContext,
                "DialogAddPhoneNumber",
                true);
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_add_phone_layout, contentContainer);

        AddPhoneNumberDialog addPhoneNumberDialog = this;

        findViewById(R.id.add_phone_confirm).setOnClickListener(
                new ToolbarClickHandler(addPhoneNumberDialog, 4));

        String operation =
                BaseApplication.dictApp.getString(R.string.optionAddPhone);
        // With no entered email the token-request text is used, otherwise the password-reset text;
        // both are formatted with the add-phone operation name.
        int layout = TextUtils.isEmpty(AuthUtils.getEnteredEmail()) ? R.string.enterPhoneDescrGetToken
                : R.string.enterPhoneDescrResetPass;

        String description =
                BaseApplication.dictApp.getString(layout, operation);

        ((TextView) findViewById(R.id.descriptionLbl)).setText(description);

        countryCodeSpinner =
                new CountryCodePicker(getContext(),
                        12,
                        (Spinner) findViewById(R.id.countryCodeSpinner),
                        false);
        countryCodeSpinner.setOnItemSelectedListener(addPhoneNumberDialog);

        ((EditText) findViewById(R.id.phoneNumberText)).requestFocus();

        String phone = AuthUtils.getEnteredPhone();
        // Only a non-empty value that passes isPhoneNumber is put in the field; an empty or
        // malformed one makes the dialog ask the host instead.
        if (!TextUtils.isEmpty(phone) && AuthUtils.isPhoneNumber(phone)) {
            setPhoneNumber(phone);
        } else {
            host.requestPhoneNumber();
        }

        // Registered last, after the views and picker are set up, so onPause can read them.
        dialogContext.pausableComponent = addPhoneNumberDialog;
    }

    /**
     * Puts phone into the number field, without the chosen country's "+code" prefix when it has it.
     */
    public final void setPhoneNumber(String phone) {
        // Example: with country code 44 the prefix is "+44", so "+44123" becomes "123". A number
        // without that exact prefix is put in unchanged.
        String callingCodes = "+" + countryCodeSpinner.getCountryCode();
        if (phone.startsWith(callingCodes)) {
            phone = phone.substring(callingCodes.length());
        }
        ((EditText) findViewById(R.id.phoneNumberText)).setText(phone);
    }

    /**
     * The entered number with the chosen country code, as it is checked and sent to the service.
     */
    public final String getPhoneNumber() {
        // The code is read from the picker at call time, so changing the country after typing
        // changes the result.
        return AuthUtils.withCountryCode(countryCodeSpinner.getCountryCode(), ((EditText) findViewById(R.id.phoneNumberText)).getText().toString());
    }

    @Override
    public final void cancel()
    {
        String phone = ((EditText) findViewById(R.id.phoneNumberText)).getText().toString();

        // The text is stored as typed, without the country code, and the code is stored under its
        // own key.
        Prefs.get("lastEnteredData")
                .edit()
                .putString("enteredPhone", phone)
                .apply();

        int callingCodes = countryCodeSpinner.getCountryCode();

        Prefs.get("lastEnteredData")
                .edit()
                .putInt("enteredCountryCode", callingCodes)
                .apply();

        dismiss();
    }

    /**
     * Picking a country, or clearing the choice, moves focus back to the number field so typing
     * can go on.
     */
    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        ((EditText) findViewById(R.id.phoneNumberText)).requestFocus();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
        ((EditText) findViewById(R.id.phoneNumberText)).requestFocus();
    }

    @Override
    public final void onPause() {
        String phone = ((EditText) findViewById(R.id.phoneNumberText)).getText().toString();

        Prefs.get("lastEnteredData")
                .edit()
                .putString("enteredPhone", phone)
                .apply();

        int callingCodes = countryCodeSpinner.getCountryCode();

        Prefs.get("lastEnteredData")
                .edit()
                .putInt("enteredCountryCode", callingCodes)
                .apply();
    }

    @Override
    public final void show() {
        // getClass fails with NullPointerException when the host has no config, before the dialog
        // is shown.
        host.config.getClass();
        super.show();
    }

    @Override
    public final void onClosed() {
        // Cleared before the base close handling runs.
        host.pausableComponent = null;
        super.onClosed();
    }
}
