package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import billingservice.BillingService;

import dictserver.DictionaryServer;

import org.json.JSONException;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Starts the stand-in dictionary server on a free port of this machine and points the app's
 * dictionaries (res/xml/dictionary.xml names port 8808) at it, on a fresh engine for this test.
 * The host also gets the store's billing service, as a phone with the store app has it: the
 * stand-in (stubs/billingservice), bound for the billing library's intent.
 */
public final class TestDictionaries {
    private TestDictionaries() {
    }

    public static DictionaryServer start(Context context) throws IOException {
        return start(context, Paths.get("stubs/dictserver"));
    }

    /** Copies the stand-in server's word lists into folder, for a test that changes them. */
    public static void copyWordLists(Path folder) throws IOException {
        for (String name : new String[] {"food.txt", "colours.txt", "colours-contents.txt", "food-audio.txt"}) {
            Files.copy(Paths.get("stubs/dictserver", name), folder.resolve(name));
        }
    }

    /** As start, serving the word lists of the given folder. */
    public static DictionaryServer start(Context context, Path wordLists) throws IOException {
        DictionaryServer server = new DictionaryServer(wordLists);
        String port = ":" + server.start(0) + "/";
        MSDictEngine2.instance = null;
        forgetReceiversOfEarlierTests();
        installStore(context);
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

    private static void installStore(Context context) throws IOException {
        ComponentName service = new ComponentName(BillingService.STORE_PACKAGE, BillingService.class.getName());
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(context.getPackageManager()).addIntentFilterForService(service, new IntentFilter(BillingService.BIND_ACTION));
        Intent bind = new Intent(BillingService.BIND_ACTION).setPackage(BillingService.STORE_PACKAGE).setComponent(service);
        try {
            shadowOf((Application) context.getApplicationContext()).setComponentNameAndServiceForBindServiceForIntent(
                    bind, service, new BillingService(context, Paths.get("stubs/billingservice/products.tsv")));
        } catch (JSONException e) {
            throw new IOException(e);
        }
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
