/*
 * Fetches the word list (AWL.dat) and its collator (ASC.dat) of an audio server into the engine's
 * storage on a background thread, then builds the word index (index, a VariantHolder kind 26).
 * empty is set when the server's word list holds no word.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.io.File;

public final class AudioIndexLoader {
    public boolean empty;
    public Object engine;
    public Object serverUri;
    public Object index;
    public Object thread;

    public void load(StateMarker marker, Dispatcher indexStorage) {
        Thread loader = new Thread(() -> {
            MSDictEngine engine = (MSDictEngine) this.engine;
            String uri = (String) this.serverUri;
            try {
                SeekableIndexReader words;
                try (InputStream input = new URL(uri + "AWL.dat").openStream()) {
                    words = engine.getStorage().storeStream(uri, input);
                }
                try (InputStream input = new URL(uri + "ASC.dat").openStream();
                     OutputStream output = new FileOutputStream((File) indexStorage.value)) {
                    byte[] buffer = new byte[4096];
                    for (int read = input.read(buffer); read > 0; read = input.read(buffer)) {
                        output.write(buffer, 0, read);
                    }
                }
                if (words.offset == 0L) {
                    this.empty = true;
                } else {
                    this.index = new VariantHolder(words, indexStorage.readFileBytes());
                }
            } catch (Exception e) {
                engine.handler.post(new ErrorPoster(engine, e, 1));
            }
            this.thread = null;
        }, "AudioIndexLoader-" + marker);
        this.thread = loader;
        loader.start();
    }
}
