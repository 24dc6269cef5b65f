/*
 * Checks a product key against a remote voucher service on its own thread and reports the outcome
 * through a VoucherCallback. requestVoucher builds a GET URL from the key, product and site ids,
 * the device and manufacturer, and adds imei, hash and a check flag only when they are given. It
 * then reads a single byte of the reply. A successful reply goes to onResult, and a non-200 reply
 * or any exception goes to onError. The volatile cancelled flag suppresses every callback once
 * set, and pending records whether a request is still waiting for a result to be delivered.
 * The service's address can be overridden by the "voucher_url" setting (ConfigUtils).
 */
package unnamed;

import android.accounts.NetworkErrorException;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class SyncThread extends Thread {
    public final VoucherCallback callback;
    public volatile boolean cancelled;
    public final boolean checkOnly;
    public final String hash;
    public final String imei;
    public boolean pending;
    public final String productId;
    public final String productKey;
    public final String siteId;

    /**
     * The numeric ids are stored as strings so they can be URL-encoded together with the other
     * parameters.
     */
    public SyncThread(VoucherCallback callback, String productKey, String imei, String hash, int productId, int siteId, boolean checkOnly) {
        this.callback = callback;
        this.productKey = productKey;
        this.imei = imei;
        this.hash = hash;
        this.productId = String.valueOf(productId);
        this.siteId = String.valueOf(siteId);
        this.checkOnly = checkOnly;
    }

    public final void requestVoucher() throws IOException {
        // Build fields can be null, and a null here would make URLEncoder.encode fail, so null
        // becomes an empty parameter.
        String device = Build.DEVICE;
        if (device == null) {
            device = "";
        }
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            manufacturer = "";
        }
        String url = String.format(ConfigUtils.getProperty("voucher_url", "https://www.vendor.example/voucher_verify.php") + "?key=%1$s&PID=%2$s&SiteID=%3$s&platform=16&device=%4$s&manufacturer=%5$s", URLEncoder.encode(this.productKey, "UTF-8"), URLEncoder.encode(this.productId, "UTF-8"), URLEncoder.encode(this.siteId, "UTF-8"), URLEncoder.encode(device, "UTF-8"), URLEncoder.encode(manufacturer, "UTF-8"));
        if (this.imei != null) {
            url = StringFormatter.concatToBuilder(url, "&imei=").append(URLEncoder.encode(this.imei, "UTF-8")).toString();
        }
        if (this.hash != null) {
            url = StringFormatter.concatToBuilder(url, "&hash=").append(URLEncoder.encode(this.hash, "UTF-8")).toString();
        }
        if (this.checkOnly) {
            url = url.concat("&check=true");
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        httpURLConnection.connect();
        // pending is set only after the connection succeeds and is cleared only once a 200 reply
        // has been read, so any other status code falls through to the "Activation failed." error
        // below.
        this.pending = true;
        if (httpURLConnection.getResponseCode() == 200) {
            InputStream inputStream = httpURLConnection.getInputStream();
            // Only the first byte of the body is used; an empty body gives -1, which is passed on
            // unchanged.
            int read = inputStream.read();
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
            this.pending = false;
            // an ASCII digit is turned into its numeric value
            if (read >= 48 && read <= 57) {
                read -= 48;
            }
            if (!this.cancelled) {
                VoucherCallback voucherCallback = this.callback;
                if (voucherCallback != null) {
                    voucherCallback.onResult(read);
                }
            }
        }
        // On the 200 path pending is already false, so this error fires only for non-200
        // responses.
        if (this.pending && !this.cancelled) {
            VoucherCallback voucherCallback = this.callback;
            if (voucherCallback != null) {
                voucherCallback.onError(new NetworkErrorException("Activation failed."));
            }
        }
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        // Both flags are reset at the start of every run, so a cancel made before the thread
        // starts is discarded.
        this.cancelled = false;
        this.pending = false;
        try {
            requestVoucher();
        } catch (Throwable th) {
            if (!this.cancelled) {
                VoucherCallback voucherCallback = this.callback;
                if (voucherCallback != null) {
                    voucherCallback.onError(th);
                }
            }
        }
    }
}
