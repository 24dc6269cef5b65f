/*
 * The host of a RedeemDialog: it gets the code the user submitted and hears when the dialog
 * closes. The code goes to the voucher service for this device and dictionary (SyncThread, the
 * check that EncryptedIdStore.refreshIfNeeded repeats later); WebviewProxy kind 18 takes the answer.
 */
package unnamed;

public interface RedeemListener {
    default void onRedeem(String code) {
        EncryptedIdStore store = EncryptedIdStore.instance;
        WebviewProxy answer = new WebviewProxy(this, 18);
        answer.code = code;
        new SyncThread(answer, code, null, store.deviceId, store.limitA, store.limitB, false).start();
    }

    void onRedeemDialogDismissed(RedeemDialog dialog);
}
