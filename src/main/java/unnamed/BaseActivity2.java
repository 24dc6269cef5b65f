/*
 * Base activity that ties startup work to the activity lifecycle. On a fresh creation it restores
 * dictionary files from bundled assets when the cached copy is outdated or incomplete. On resume
 * it re-checks billing setup, hides the TTTService, may enable TTT, and starts the Wotd service.
 * The stopped flag links onCreateImpl, onStop and onResumeImpl so that billing config is refreshed
 * only after a stop or a recreation. The static configurationLoaded flag travels through the
 * instance-state bundle.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.fenlerel.msdict.viewer.EulaActivity;
import com.fenlerel.msdict.viewer.FeaturedWordsWidget;
import com.fenlerel.msdict.viewer.MSDictApp;
import com.fenlerel.msdict.viewer.TTTSettingsFragment;
import com.fenlerel.msdict.viewer.taptotranslate.TTTService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class BaseActivity2 extends DeviceUtils implements BillingListener, RedeemListener, Updatable {
    /**
     * Static, so it is shared by all instances and survives activity recreation within one
     * process. The save and restore callbacks also carry it in the bundle.
     */
    public static boolean configurationLoaded = false;
    /**
     * Set by onStop, or by onCreateImpl when there is a saved bundle. onResumeImpl reads it to
     * decide whether to re-initialize billing and then clears it.
     */
    public boolean stopped = false;

    /**
     * When billingManager is ready, this launches the purchase flow with the price text for i.
     * Otherwise it shows one of two string-resource toasts, chosen by AdFreeChecker.isConnected. An
     * IllegalStateException from any branch is shown as a toast with its message instead of
     * propagating.
     */
    public final void showStartupError(int i) {
        try {
            if (AppHelper.billingManager.clientServiceReady) {
                RegistrationInfo.getInstance(this).getValidityDays();
                AppHelper.launchPurchase(this, this, TextHelper.getPriceText(this, i));
            } else if (!AdFreeChecker.isConnected(this)) {
                Toast.makeText(this, getString(R.string.purchase_pending), 1).show();
            } else {
                Toast.makeText(this, getString(R.string.purchase_failed), 1).show();
            }
        } catch (IllegalStateException e) {
            Toast.makeText(this, e.getMessage(), 1).show();
        }
    }

    @Override
    public final void onRedeemDialogDismissed(RedeemDialog redeemDialog) {
        // The activity is finished only when the trial has expired and the dialog closed without a
        // submission.
        if (WotdDataFetcher.isTrialExpired(this) && !redeemDialog.submitted) {
            finish();
        }
    }

    @Override
    public final Context getContext() {
        return this;
    }

    @Override // android.app.Activity
    public void onActivityResult(int i, int i2, Intent intent) {
        AppHelper.billingManager.getClass();
        super.onActivityResult(i, i2, intent);
    }

    @Override // androidx.activity.ComponentActivity, android.app.Activity
    public void onCreate(Bundle bundle) {
        onCreateImpl(bundle);
        // Runs only on a fresh launch with an outdated cache version. Each listed dictionary needs
        // its cache folder plus HEADER, REC_0 and REC_1. The first gap triggers one
        // copyRequiredAssets for all dictionaries and then returns, so the copy runs at most once.
        if (bundle == null && !MSDictEngine2.isCacheVersionCurrent(this)) {
            for (DictionaryInfo assetEntry : ((MSDictEngine) MSDictEngine2.getInstance(this).state).loadDictionaryList()) {
                String str = assetEntry.name;
                MSDictEngine2 engine = MSDictEngine2.getInstance(this);
                // The encoded name is appended straight after getCacheFolder's result, with no
                // separator added here.
                File file = new File(((MSDictEngine) engine.state).getCacheFolder() + PathEncoder.encode(str));
                if (!file.exists()) {
                    copyRequiredAssets();
                    return;
                }
                boolean exists = new File(file, "HEADER").exists();
                boolean exists2 = new File(file, "REC_0").exists();
                boolean exists3 = new File(file, "REC_1").exists();
                if (!exists || !exists2 || !exists3) {
                    copyRequiredAssets();
                    return;
                }
            }
        }
    }

    @Override // android.app.Activity
    public void onPause() {
        MSDictApp.restartTttServiceIfRunning(this);
        super.onPause();
    }

    @Override // android.app.Activity
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // The containsKey check keeps the current static value when the key is absent, instead of
        // resetting it to false.
        if (bundle.containsKey("configurationLoaded")) {
            configurationLoaded = bundle.getBoolean("configurationLoaded");
        }
    }

    @Override // android.app.Activity
    public void onResume() {
        onResumeImpl();
        boolean appNameIsPlaceholder = MSDictApp.appNameIsPlaceholder;
        int sdkInt = Build.VERSION.SDK_INT;
        // On API level 29 or newer, TTTService gets the TTT_HIDE action, but only while MSDictApp
        // reports the app in the foreground.
        if (sdkInt >= 29) {
            Intent intent = new Intent("com.fenlerel.msdict.intent.action.TTT_HIDE", null, this, TTTService.class);
            if (MSDictApp.isAppInForeground()) {
                startService(intent);
            }
        }
        if (sdkInt >= 29) {
            SharedPreferences sharedPreferences = getSharedPreferences("TTT_PREFS", 0);
            // PREFS_KEY_NEED_REFRESH defaults to true. TTT is enabled only when overlay drawing is
            // allowed. commit writes synchronously before setTttEnabled runs.
            if (sharedPreferences.getBoolean("PREFS_KEY_NEED_REFRESH", true) && Settings.canDrawOverlays(this)) {
                SharedPreferences.Editor edit = AppPrefs.getPrefs(this).edit();
                edit.putBoolean("PREFS_KEY_NEED_REFRESH", false);
                edit.commit();
                TTTSettingsFragment.setTttEnabled(this, true);
            }
        }
        // The Wotd service starts only after configurationLoaded has been set.
        if (configurationLoaded) {
            FeaturedWordsWidget.startWotdService(this);
        }
    }

    @Override // androidx.activity.ComponentActivity, android.app.Activity
    public void onSaveInstanceState(Bundle bundle) {
        // Stored so that onRestoreInstanceState can bring the static flag back after the process
        // is recreated.
        bundle.putBoolean("configurationLoaded", configurationLoaded);
        super.onSaveInstanceState(bundle);
    }

    @Override // android.app.Activity
    public void onStop() {
        // Tells the next onResumeImpl to re-check billing configuration.
        this.stopped = true;
        super.onStop();
    }

    public final void copyAssetsToDisk() {
        String[] strArr;
        // The top asset folder name comes from a string resource. Each subfolder is mirrored into
        // the cache as cacheFolder/name/, and the directory is created with mkdirs when absent.
        String string = getString(R.string.billing_unavailable);
        try {
            strArr = getAssets().list(string);
        } catch (IOException e) {
            e.printStackTrace();
            strArr = null;
        }
        if (strArr != null) {
            String cacheFolder = ((MSDictEngine) MSDictEngine2.getInstance(this).state).getCacheFolder();
            for (String str : strArr) {
                String str2 = cacheFolder + "/" + str + "/";
                File file = new File(str2);
                if (!file.exists()) {
                    file.mkdirs();
                }
                String concat3 = StringFormatter.concat3(string, "/", str);
                try {
                    // strArr is reused for the subfolder listing. The enhanced for loop already
                    // holds the top-level array, so the outer iteration is unaffected.
                    strArr = getAssets().list(concat3);
                } catch (IOException e2) {
                    e2.printStackTrace();
                    strArr = null;
                }
                // Every file in the subfolder is copied, replacing any existing file of the same
                // name.
                for (String str3 : strArr) {
                    copyAssetFile(concat3, str3, str2);
                }
            }
        }
    }

    /**
     * Uses the same traversal as copyAssetsToDisk, but copies only the files that onCreate checks
     * for.
     */
    public final void copyRequiredAssets() {
        String[] strArr;
        String string = getString(R.string.billing_unavailable);
        try {
            strArr = getAssets().list(string);
        } catch (IOException e) {
            e.printStackTrace();
            strArr = null;
        }
        if (strArr != null) {
            String cacheFolder = ((MSDictEngine) MSDictEngine2.getInstance(this).state).getCacheFolder();
            for (String str : strArr) {
                String str2 = cacheFolder + "/" + str + "/";
                File file = new File(str2);
                if (!file.exists()) {
                    file.mkdirs();
                }
                String concat3 = StringFormatter.concat3(string, "/", str);
                try {
                    strArr = getAssets().list(concat3);
                } catch (IOException e2) {
                    e2.printStackTrace();
                    strArr = null;
                }
                for (String str3 : strArr) {
                    if ("HEADER".equals(str3) || "REC_0".equals(str3) || "REC_1".equals(str3)) {
                        copyAssetFile(concat3, str3, str2);
                    }
                }
            }
        }
    }

    /**
     * Copies asset str/str2 into directory str3 under the same name, adding a trailing slash if
     * needed. For example, ("d/en", "HEADER", "/c/en") writes "/c/en/HEADER". Data moves in
     * 65535-byte chunks until read returns 0 or -1; both streams are closed however it ends. An
     * IOException is printed and not rethrown.
     */
    public final void copyAssetFile(String str, String str2, String str3) {
        if (!str3.endsWith("/")) {
            str3 = str3.concat("/");
        }
        try (InputStream open = getAssets().open(str + "/" + str2);
             FileOutputStream fileOutputStream = new FileOutputStream(str3 + str2)) {
            byte[] bArr = new byte[65535];
            while (true) {
                int read = open.read(bArr);
                if (read <= 0) {
                    open.close();
                    fileOutputStream.close();
                    return;
                }
                fileOutputStream.write(bArr, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void onCreateImpl(Bundle bundle) {
        // super.onCreate runs first. Without a saved bundle, stopped is cleared and billing config
        // is initialized only when KEY_SUBSCRIBED is true in BILLING_PREFS_FILE. With a saved
        // bundle, stopped is set so that the coming resume re-checks.
        super.onCreate(bundle);
        if (bundle == null) {
            this.stopped = false;
            BillingPreferences.get().getClass();
            if (getSharedPreferences("BILLING_PREFS_FILE", 0).getBoolean("KEY_SUBSCRIBED", false)) {
                AppHelper.initBillingConfig(this, this);
                return;
            }
            return;
        }
        this.stopped = true;
    }

    public final void onResumeImpl() {
        super.onResume();
        if (this.stopped) {
            BillingPreferences.get().getClass();
            // After a stop, billing is re-initialized when the user is subscribed or when
            // billingManager is not yet configured.
            if (getSharedPreferences("BILLING_PREFS_FILE", 0).getBoolean("KEY_SUBSCRIBED", false)
                    || !AppHelper.billingManager.connecting) {
                AppHelper.initBillingConfig(this, this);
            }
        }
        // Cleared on every resume, so a later resume without an onStop in between skips the check.
        this.stopped = false;
    }

    public final void onStartImpl() {
        super.onStart();
        // AnalyticsReporter runs only for the edition matched by isOxfordEnglishEdition, and only
        // once the EULA has been accepted.
        if (MSDictApp.isOxfordEnglishEdition(this)) {
            if (EulaActivity.isEulaAccepted((MSDictApp) BaseApplication.dictApp)) {
                new AnalyticsReporter(null, null).execute(new Void[0]);
            }
        }
    }
}
