package unnamed;

import android.content.Context;

import com.fenlerel.connect.common.api.Payments;

/**
 *  Contains an information about payment
 *
 *  Implements: {@link RequestPayload}
 */
public final class PaymentInfo implements RequestPayload {
    public Payments.PaymentIn paymentIn;
    public PaymentCallback paymentListener;
    public Context context;
}
