/*
 * Receives the outcome of a SyncThread voucher request: the reply's first byte (an ASCII digit
 * turned into its value), or the error that ended the request.
 */
package unnamed;

public interface VoucherCallback {
    void onResult(int result);

    void onError(Throwable error);
}
