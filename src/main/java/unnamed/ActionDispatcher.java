/*
 * The app's small holder whose int kind, fixed at construction, tells its users apart (MSDictApp
 * builds kind 24 as the configuration of the account client). It also holds static helpers:
 * getPersistentDeviceId stores a hashed id in shared preferences, and setupSymbolStyles prepares
 * named text styles. kind is the only instance state.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import androidx.fragment.app.FragmentManager;

import java.util.Random;

public final class ActionDispatcher {
    /** Tells apart the users that build an instance. */
    public final int kind;

    public ActionDispatcher(VariantHolder holder, FragmentManager fragmentManager) {
        // The arguments are not kept.
        this.kind = 14;
    }

    // Create each shared symbol style once and reuse it afterwards
    public static TextParser setupSymbolStyles(ParseTable styledText, ParseTable otherText) {
        // otherText is only handed to the TextParser constructor; the base style is always a fresh
        // ParagraphParams.
        TextParser tmBuilder = new TextParser(styledText, otherText);
        tmBuilder.baseStyle = new ParagraphParams();
        tmBuilder.symbolStyle = styledText.getStyle("_prvSymbolStyle_432958");
        if (tmBuilder.symbolStyle == null) {
            ParagraphParams typesetStyle = new ParagraphParams();
            typesetStyle.fontKind = 1;
            // The & -1 leaves the existing bits alone and the | sets bit 128.
            typesetStyle.setMask = (typesetStyle.setMask & -1) | 128;
            styledText.addStyle("_prvSymbolStyle_432958", typesetStyle);
            // Reading back after addStyle means the field holds whatever styledText returns for
            // that name, not the local object.
            tmBuilder.symbolStyle = styledText.getStyle("_prvSymbolStyle_432958");
        }
        tmBuilder.supSymbolStyle = styledText.getStyle("_prvSupSymbolStyle_239488");
        if (tmBuilder.supSymbolStyle == null) {
            ParagraphParams typesetStyle2 = new ParagraphParams();
            typesetStyle2.fontKind = 1;
            typesetStyle2.scriptPosition = 2;
            // 160 is 128 plus 32, so the sup and sub styles set bit 32 as well. They differ only
            // in scriptPosition, 2 here and 1 below.
            typesetStyle2.setMask = (typesetStyle2.setMask & -1) | 160;
            styledText.addStyle("_prvSupSymbolStyle_239488", typesetStyle2);
            tmBuilder.supSymbolStyle = styledText.getStyle("_prvSupSymbolStyle_239488");
        }
        tmBuilder.subSymbolStyle = styledText.getStyle("_prvSubSymbolStyle_937453");
        if (tmBuilder.subSymbolStyle == null) {
            ParagraphParams typesetStyle3 = new ParagraphParams();
            typesetStyle3.fontKind = 1;
            typesetStyle3.scriptPosition = 1;
            typesetStyle3.setMask = (typesetStyle3.setMask & -1) | 160;
            styledText.addStyle("_prvSubSymbolStyle_937453", typesetStyle3);
            tmBuilder.subSymbolStyle = styledText.getStyle("_prvSubSymbolStyle_937453");
        }
        return tmBuilder;
    }

    /**
     * A missing value, or one whose length is not 40, is replaced by a new one. The new value
     * hashes, through StateHelpers.deviceIdHash, the Android id when present, an Object's default
     * toString, a random long and the current time.
     */
    public static String getPersistentDeviceId() {
        Context context = BaseApplication.dictApp;

        SharedPreferences sharedPreferences = context.getSharedPreferences("persistent_device_id", 0);

        String string = sharedPreferences.getString("value", null);

        if (string == null || string.length() != 40) {
            // Generating and storing the value happen while holding the StateHelpers class lock.
            synchronized (StateHelpers.class) {
                StringBuilder stringBuilder = new StringBuilder();

                String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");

                if (androidId != null) {
                    stringBuilder.append(androidId);
                }

                stringBuilder.append(new Object().toString());
                Random random = new Random();

                stringBuilder.append(random.nextLong());
                stringBuilder.append(System.currentTimeMillis());

                String deviceIdHash = StateHelpers.deviceIdHash(stringBuilder.toString());
                SharedPreferences.Editor editor = sharedPreferences.edit();

                editor.putString("value", deviceIdHash);
                // commit writes synchronously, so the value is stored before it is returned.
                editor.commit();
                string = deviceIdHash;
            }
        }
        return string;
    }

    public ActionDispatcher(int kind) {
        this.kind = kind;
    }
}
