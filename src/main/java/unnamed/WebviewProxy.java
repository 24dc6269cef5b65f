/*
 * Receives the outcome of a SyncThread voucher request for the object in target, chosen by kind.
 * Kind 17 is the periodic licence re-check that EncryptedIdStore.refreshIfNeeded starts. No
 * voucher service is reachable here, so that check always refuses: any reply or error leaves the
 * store unlicensed (enabled false, state 0, no token), as a fresh store starts, and saves it.
 * Kind 18 is a redeemed code (target: the RedeemListener activity). A reply digit above 0 becomes
 * the store's state, with the code as its token, and licenses it; a 0 or an error refuses the
 * code with the error's message. An EulaActivity host then runs its redeem check again.
 */
package unnamed;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public final class WebviewProxy implements VoucherCallback {
    public final Object target;
    public final int kind;
    /** Kind 18: the code sent. */
    public String code;

    public WebviewProxy(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onResult(int result) {
        if (kind == 18 && result > 0) {
            EncryptedIdStore store = EncryptedIdStore.instance;
            synchronized (store) {
                store.enabled = true;
                store.state = result;
                store.token = code;
                store.timestamp = System.currentTimeMillis();
                store.saveData((Context) target);
            }
            answer(null);
            return;
        }
        onError(new NetworkErrorException("Activation failed."));
    }

    @Override
    public void onError(Throwable error) {
        if (kind == 18) {
            answer(error.getMessage());
        } else {
            refuse();
        }
    }

    private void answer(String message) {
        Activity activity = (Activity) target;
        activity.runOnUiThread(() -> {
            if (message != null) {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
            if (activity instanceof Finishable) {
                ((Finishable) activity).onReady();
            }
        });
    }

    private void refuse() {
        if (kind != 17) {
            return;
        }
        EncryptedIdStore store = (EncryptedIdStore) target;
        synchronized (store) {
            store.enabled = false;
            store.state = 0;
            store.token = null;
            store.timestamp = System.currentTimeMillis();
            Context context = (Context) store.contextRef.get();
            if (context != null) {
                store.saveData(context);
            }
        }
    }
}
