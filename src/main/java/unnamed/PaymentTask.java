/*
 * Sends a completed store purchase, converted to a payment, to the account service
 * (Payments.savePayment) with the token of the given session. BillingManager fills the fields
 * and calls execute() after the purchase is stored.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.fenlerel.connect.common.api.Payments;
import com.fenlerel.connect.common.io.ApiException;
import com.fenlerel.libs.msbase.billing.PurchaseFlavored;

public final class PaymentTask extends AsyncTask<Void, Void, Void> {
    public Context context;
    public ApiClient session;
    public Payments.PaymentIn paymentIn;
    public PurchaseFlavored purchase;

    public PaymentTask(Object context, Object session) {
        this.context = (Context) context;
        this.session = (ApiClient) session;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        AppController controller = ((BaseApplication) context.getApplicationContext()).getLoginInterface();
        if (!(controller instanceof ConnectDelegate) || session == null) {
            return null;
        }
        ApiCall call = ((ConnectDelegate) controller).connectManager.newApiCall();
        ((Payments) call.api(Payments.class)).savePayment(paymentIn);
        ServiceProxy request = call.execute();
        request.connection.put("tkn", session.tokenAndExpiration.getToken());
        request.then(result -> {
            ApiException error = (ApiException) ((ApiErrorMapper) result).payload;
            if (error != null) {
                ErrorLog.log("payment upload failed", purchase.orderId, error);
            }
        });
        return null;
    }
}
