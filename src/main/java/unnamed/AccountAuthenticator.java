/*
 * Android account authenticator whose only real work is adding an account: it returns a bundle
 * holding an intent for AccountAuthenticatorActivity, which the account framework starts to carry
 * out the addition. Credential, token, label and property requests all return null. Feature
 * queries always answer false, so this class reports no features for any account.
 */
package unnamed;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenlerel.connect.client.auth.AccountAuthenticatorActivity;

public final class AccountAuthenticator extends AbstractAccountAuthenticator {
    public final Context context;

    public AccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public final Bundle addAccount(AccountAuthenticatorResponse accountAuthenticatorResponse, String s, String s2, String[] array, Bundle bundle) {
        final Bundle bundle2 = new Bundle();
        // The "intent" key hands the framework an activity to start instead of a finished account;
        // the response, account type, token type, feature list and options are all ignored.
        bundle2.putParcelable("intent", new Intent(this.context, AccountAuthenticatorActivity.class));
        return bundle2;
    }

    @Override
    public final Bundle confirmCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, Bundle bundle) {
        return null;
    }

    @Override
    public final Bundle editProperties(AccountAuthenticatorResponse accountAuthenticatorResponse, String s) {
        return null;
    }

    @Override
    public final Bundle getAuthToken(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String s, Bundle bundle) {
        return null;
    }

    @Override
    public final String getAuthTokenLabel(String s) {
        return null;
    }

    @Override
    public final Bundle hasFeatures(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String[] array) {
        final Bundle bundle = new Bundle();
        // Under the "booleanResult" key, false is returned for every account and every feature
        // list, without looking at either.
        bundle.putBoolean("booleanResult", false);
        return bundle;
    }

    @Override
    public final Bundle updateCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String s, Bundle bundle) {
        return null;
    }
}
