/*
 * The host of a RedeemDialog: it gets the code the user submitted and hears when the dialog
 * closes. A host that registers no code leaves the code unused.
 */
package unnamed;

public interface RedeemListener {
    default void onRedeem(String code) {
    }

    void onRedeemDialogDismissed(RedeemDialog dialog);
}
