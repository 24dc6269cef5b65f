/*
 * Downloads one dictionary file for DownloadService into its ".part" file, on a thread of its own.
 * The manager is the service's task list (CountryCodePicker kind 21: first is the service's
 * callback, CountryCodePicker kind 22 with the main-thread Handler in first and the service in
 * second). A part already on disk is resumed with a Range request (a server that answers 200
 * instead sends the whole file again). Progress goes to the notification through
 * DownloadProgressTask; when the file is complete it loses its ".part" suffix, so that the engine
 * opens the local copy, and the service starts the next download; a failure shows the service's
 * error notification. pauseAll (markAllDirty) sets dirty: the thread stops after the current
 * chunk and keeps the part for a later start.
 */
package unnamed;

import android.os.Handler;

import com.fenlerel.msdict.viewer.DownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadTask implements Runnable {
    public final CountryCodePicker manager;
    public final URL url;
    public final File file;
    public boolean dirty;
    public Thread thread;

    public DownloadTask(CountryCodePicker manager, URL url, File file) {
        this.manager = manager;
        this.url = url;
        this.file = file;
    }

    public synchronized void start() {
        dirty = false;
        if (thread == null) {
            thread = new Thread(this, "DownloadTask-" + file.getName());
            thread.start();
        }
    }

    @Override
    public void run() {
        CountryCodePicker callback = (CountryCodePicker) manager.getFirst();
        Handler handler = (Handler) callback.getFirst();
        DownloadService service = (DownloadService) callback.getSecond();
        try {
            long done = file.isFile() ? file.length() : 0L;
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            if (done > 0L) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code;
            try {
                code = connection.getResponseCode();
            } catch (IOException e) {
                connection.disconnect();
                throw e;
            }
            if (code == HttpURLConnection.HTTP_OK) {
                done = 0L;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                connection.disconnect();
                throw new IOException("HTTP " + code + " for " + url);
            }
            long total = done + connection.getContentLengthLong();
            try (InputStream input = connection.getInputStream();
                 OutputStream output = new FileOutputStream(file, done > 0L)) {
                byte[] buffer = new byte[8192];
                for (int read = input.read(buffer); read > 0; read = input.read(buffer)) {
                    output.write(buffer, 0, read);
                    done += read;
                    if (total > 0L) {
                        handler.post(new DownloadProgressTask(service, done, total));
                    }
                    synchronized (this) {
                        if (dirty) {
                            thread = null;
                            return;
                        }
                    }
                }
            } finally {
                connection.disconnect();
            }
            String path = file.getPath();
            if (!file.renameTo(new File(path.substring(0, path.length() - ".part".length())))) {
                throw new IOException("cannot rename " + path);
            }
            synchronized (this) {
                thread = null;
            }
            handler.post(() -> {
                try {
                    service.startNextDownload();
                } catch (IOException e) {
                    service.showErrorNotification();
                }
            });
        } catch (IOException e) {
            synchronized (this) {
                thread = null;
            }
            handler.post(service::showErrorNotification);
        }
    }
}
