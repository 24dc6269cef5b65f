/*
 * Receives the outcome of a SyncThread voucher request for the object in target, chosen by kind.
 * Kind 17 is the periodic licence re-check that EncryptedIdStore.refreshIfNeeded starts. No
 * voucher service is reachable here, so that check always refuses: any reply or error leaves the
 * store unlicensed (enabled false, state 0, no token), as a fresh store starts, and saves it.
 */
package unnamed;

import android.content.Context;

public final class WebviewProxy implements VoucherCallback {
    public final Object target;
    public final int kind;

    public WebviewProxy(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onResult(int result) {
        refuse();
    }

    @Override
    public void onError(Throwable error) {
        refuse();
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
