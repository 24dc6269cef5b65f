/*
 * Resumes a sign-up whose code is still valid (SignInDialog, saved verificationType 2): without
 * phone it opens the email sign-up dialog; with phone it opens the phone sign-up dialog and over
 * it the code step (SignUpTask) for the entered phone number.
 */
package unnamed;

public class JsonWriter implements Runnable {
    public final Object sink;
    public boolean inUse;

    @Override
    public void run() {
        SignInDialog signInDialog = (SignInDialog) this.sink;
        DialogContext host = signInDialog.host;
        // false opens the email sign-up dialog; true opens the phone sign-up dialog and then a
        // SignUpTask for the entered phone number.
        if (!this.inUse) {
            NetworkExecutor.showDialogSafely(new SignUpWithEmailDialog(host, signInDialog, false, signInDialog.refreshAction));
            return;
        }
        SignUpWithPhoneDialog signUpWithPhoneDialog = new SignUpWithPhoneDialog(host, signInDialog, false);
        NetworkExecutor.showDialogSafely(signUpWithPhoneDialog);
        // The saved country code defaults to -1 when the "lastEnteredData" preferences hold no
        // "enteredCountryCode".
        String withCountryCode = AuthUtils.withCountryCode(Prefs.get("lastEnteredData").getInt("enteredCountryCode", -1), AuthUtils.getEnteredPhone());
        NetworkExecutor.showDialogSafely(new SignUpTask(host, signUpWithPhoneDialog, withCountryCode));
    }

    public JsonWriter(Object obj, boolean z) {
        this.sink = obj;
        this.inUse = z;
    }
}
