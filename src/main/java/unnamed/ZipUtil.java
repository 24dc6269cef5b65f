/*
 * Starts the id store once the dictionary is loaded, with a queued callback told when it is ready,
 * and keeps small rectangle, matrix and hex-text helpers.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.fenlerel.msdict.viewer.MSDictApp;

import kotlin.text.CharsKt;

public abstract class ZipUtil {

    public ZipUtil() {}

    public ZipUtil(int i) {}

    /**
     * Lists the rectangle's corners as x,y pairs, clockwise from top-left; for left 0, top 0,
     * right 10, bottom 5 the result is 0,0, 10,0, 10,5, 0,5.
     */
    public static float[] cornersOf(RectF rectF) {
        return new float[]{rectF.left, rectF.top, rectF.right, rectF.top, rectF.right, rectF.bottom, rectF.left, rectF.bottom};
    }

    /**
     * Uses lowercase base 16 with a sign, not two's complement: 255 gives "0xff" and -1 gives
     * "0x-1".
     */
    public static final String toHexString(int i) {
        String num = Integer.toString(i, CharsKt.checkRadix(16));
        num.getClass();
        return "0x".concat(num);
    }

    /**
     * If the id store is not yet set, the finishable is queued. Initialisation then runs now when
     * the dictionary is loaded, or after the entry opens through RefreshTask. If the store already
     * exists, the finishable is told at once that the store is ready.
     */
    public static void ensureInitialized(Context context, Finishable finishable) {
        if (EncryptedIdStore.instance == null) {
            if (finishable != null) {
                EncryptedIdStore.pendingCallbacks.add(finishable);
            }
            MSDictEngine2 instance = MSDictEngine2.getInstance(context);
            if (((MSDictEngine) instance.state).isLoaded()) {
                initialize(context);
                return;
            } else {
                instance.openEntry(0, new TaskRunnable(context, 18));
                return;
            }
        }
        if (finishable != null) {
            finishable.onReady();
        }
    }

    /**
     * Does nothing unless the dictionary is loaded. It takes the language from the header, falling
     * back to the dictionary flags, and the cache size from the app component; the product and site ids
     * of the dictionary list override both. It then initialises the id store along with the one-time redeem
     * clearing flag.
     */
    public static void initialize(Context context) {
        MSDictEngine2 instance = MSDictEngine2.getInstance(context);
        MSDictEngine store = (MSDictEngine) instance.state;
        MSDictEngine store2 = (MSDictEngine) instance.state;
        if (store.isLoaded()) {
            DictionaryReader dictionary = store2.dictionary;
            // Only the low byte of the header value is kept; 0x1234 gives 0x34, and a result of 0
            // falls back to getFlags.
            int languageId = (short) (dictionary.getDictionaryId2() & 0xff);
            if (languageId == 0) {
                languageId = dictionary.getFlags();
            }
            int cacheSize = instance.getCacheSize();
            instance.getCacheDays();
            store2.loadDictionaryList();
            Position position = store2.productInfo;
            if (position != null) {
                languageId = position.id;
                cacheSize = position.kind;
            }
            // Narrowing to short keeps the low 16 bits, so a cache size of 70000 becomes 4464.
            short languageCode = (short) languageId;
            short cacheCode = (short) cacheSize;
            boolean specialEdition = MSDictApp.isSpecialEdition(context);
            boolean clearRedeemFiles = false;
            if (!specialEdition) {
                boolean alreadyCleared = Preferences.getInstance().getBoolean(context, "KEY_ARE_REDEEM_FILES_CLEARED");
                Preferences.getInstance().getClass();
                // The flag is written true on every call, so only the first run on a non-special
                // edition passes true for clearing redeem files.
                context.getSharedPreferences("REDEEM_PREFS", 0).edit().putBoolean("KEY_ARE_REDEEM_FILES_CLEARED", true).apply();
                clearRedeemFiles = !alreadyCleared;
            }
            EncryptedIdStore.initialize(context, languageCode, cacheCode, clearRedeemFiles);
        }
    }

    /**
     * The point count is half the source array's length; setPolyToPoly accepts 0 to 4 points, and
     * the destination array needs at least as many values.
     */
    public static Matrix polyToPolyMatrix(float[] fArr, float[] fArr2) {
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(fArr, 0, fArr2, 0, fArr.length / 2);
        return matrix;
    }

}
