package unnamed;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dictserver.DictionaryServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Starts the stand-in dictionary server on a free port of this machine and points the app's
 * dictionaries (res/xml/dictionary.xml names port 8808) at it, on a fresh engine for this test.
 */
public final class TestDictionaries {
    private TestDictionaries() {
    }

    public static DictionaryServer start(Context context) throws IOException {
        return start(context, Paths.get("stubs/dictserver"));
    }

    /** As start, serving the word lists of the given folder. */
    public static DictionaryServer start(Context context, Path wordLists) throws IOException {
        DictionaryServer server = new DictionaryServer(wordLists);
        String port = ":" + server.start(0) + "/";
        MSDictEngine2.instance = null;
        forgetReceiversOfEarlierTests();
        for (DictionaryInfo dictionary : ((MSDictEngine) MSDictEngine2.getInstance(context).state).loadDictionaryList()) {
            dictionary.url = dictionary.url.replace(":8808/", port);
            if (dictionary.audioServerUri != null) {
                dictionary.audioServerUri = dictionary.audioServerUri.replace(":8808/", port);
            }
            if (dictionary.downloadUrl != null) {
                dictionary.downloadUrl = dictionary.downloadUrl.replace(":8808/", port);
            }
        }
        return server;
    }

    /**
     * A new process has a new LocalBroadcastManager: the one of earlier tests (a static of the
     * sandbox) still holds the receivers of their screens, which would answer this test's broadcasts.
     */
    private static void forgetReceiversOfEarlierTests() {
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
