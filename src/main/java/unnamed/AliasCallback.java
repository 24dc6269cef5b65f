/*
 * Answer to a verification request that CountryCodePicker (category 0) sends for an alias found
 * through an ErrorDialogHelper. Kind 2: a refused request is shown on the helper's sign-in dialog,
 * or as an error dialog when the helper has none; success needs nothing more here, the service
 * sends the mail or SMS.
 */
package unnamed;

import com.fenlerel.connect.common.io.ApiErrorCode;
import com.fenlerel.connect.common.io.ApiException;

public final class AliasCallback implements ApiErrorListener {
    public final ErrorDialogHelper lookup;
    public final int kind;

    public AliasCallback(ErrorDialogHelper lookup, int kind) {
        this.lookup = lookup;
        this.kind = kind;
    }

    @Override
    public void onFailure(ApiException apiException, boolean canceled) {
        ApiErrorCode code = ApiErrorMapper.getErrorCode(apiException);
        ErrorLog.log("sendVerification", kind, code);
        if (code == null || canceled) {
            return;
        }
        if (lookup.dialog instanceof AuthUtils) {
            ((AuthUtils) lookup.dialog).showApiError(code);
        } else {
            AuthUtils.showErrorToast(lookup.context, code);
        }
    }
}
