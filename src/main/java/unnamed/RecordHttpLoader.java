/*
 * Downloads numbered records over HTTP by appending a record index to a base URL, following
 * redirects by hand and checking the content type before copying the body into a stream.
 * loadRecordCount queries the same base URL with a header suffix and reads the count from a
 * response header. baseUrl must be set before either call, and a redirect may replace it, so later
 * calls use the new address. timestamp keeps the timestamp header of the last record loaded.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public final class RecordHttpLoader {
    public String baseUrl;
    public String timestamp;

    public void loadRecord(int i, ByteArrayOutputStream output) throws IOException {
        Assert.log("[RecordHttpLoader] ", "Loading record from: " + this.baseUrl + "&record=" + i);
        HttpURLConnection connection = null;
        try {
            int responseCode;
            while (true) {
                connection = (HttpURLConnection) new URL(this.baseUrl + "&record=" + i).openConnection();
                // Automatic redirects are off so that each 3xx response reaches this loop and its
                // Location can replace baseUrl for this call and later ones.
                connection.setInstanceFollowRedirects(false);
                connection.connect();
                responseCode = connection.getResponseCode();
                // Any code outside 300..399, errors included, leaves the loop, and the
                // content-type check below then decides the outcome.
                if (responseCode < 300 || responseCode >= 400) {
                    break;
                }
                // On a redirect the new base address is taken from the Location header
                String headerField = connection.getHeaderField("Location");
                int indexOf = headerField.indexOf("&record=");
                if (indexOf >= 0) {
                    // Only the part before the record parameter is kept; e.g. a Location of
                    // x?id=1&record=7 sets baseUrl to x?id=1.
                    this.baseUrl = headerField.substring(0, indexOf);
                } else {
                    throw new IOException("Redirect location has no record parameter: " + headerField);
                }
                connection.disconnect();
            }
            this.timestamp = connection.getHeaderField("X-MSDict-Timestamp");
            if (this.timestamp == null) {
                this.timestamp = "n/a";
            }
            String contentType = connection.getContentType();
            // The content type must match the string exactly, so a value with an added charset
            // parameter is rejected.
            if (contentType == null || !contentType.equals("aplication/x-msdict-record")) {
                throw new IOException("Cannot load content-type from server or content-type wrong.");
            }
            InputStream inputStream = connection.getInputStream();
            byte[] buffer = new byte[65535];
            int count = 0;
            while (true) {
                // Reads until read returns -1; a zero-length read writes nothing and the loop
                // reads again.
                if (count == -1) {
                    break;
                }
                count = inputStream.read(buffer);
                if (count > 0) {
                    output.write(buffer, 0, count);
                }
            }
            Assert.log(
                    "[RecordHttpLoader] ",
                    "Record loaded successfully:" + this.baseUrl + "&record=" + i);
        } catch (Throwable e) {
            // On failure the connection is closed before the error is rethrown; on success it is
            // closed after the try.
            if (connection != null) {
                connection.disconnect();
            }
            throw e;
        }
        connection.disconnect();
    }

    public int loadRecordCount() throws IOException {
        String headerUrl = this.baseUrl + "&header";
        Assert.log("[RecordHttpLoader] ", "Loading Record count:" + headerUrl);
        URLConnection connection = new URL(headerUrl).openConnection();
        try {
        connection.connect();
        String contentType = connection.getContentType();
        if (contentType == null || !contentType.equals("aplication/x-msdict-header")) {
            Log.e("RecordHttpLoader", "Invalid server response.");
            return 0;
        }
        int headerFieldInt = connection.getHeaderFieldInt("X-MSDict-Record-Count", -1);
        // A missing or non-numeric header gives -1, which is logged and returns 0, the same as a
        // count of zero.
        if (headerFieldInt <= 0) {
            Log.e("RecordHttpLoader", "Invalid server response.");
            return 0;
        }
        connection.getHeaderFieldInt("X-MSDict-Total-Length", 0);
        Assert.log("[RecordHttpLoader] ",
                "Record count loaded successfully:" + headerUrl + ", RecordCount: " + headerFieldInt + ".");
        return headerFieldInt;
        } finally {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }
}
