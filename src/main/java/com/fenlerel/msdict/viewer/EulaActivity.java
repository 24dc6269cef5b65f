/*
 * Shows the licence text with an accept checkbox that controls the continue button, and skips
 * ahead when acceptance was stored earlier. Acceptance is read as a nonzero int in a private
 * preferences file. Once it is accepted, onCreate initialises ZipUtil. In the special edition the
 * screen then waits for onReady, which either launches the next screen or asks for a redeem code.
 * launchNextScreen picks the target from the incoming intent action, starts it and finishes this
 * activity, so the licence screen is left off the back stack.
 */
package com.fenlerel.msdict.viewer;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenlerel.msdict.ocr.OcrCaptureActivity;

import unnamed.LaunchHelper;
import unnamed.EulaAcceptListener;
import unnamed.DeviceUtils;
import unnamed.EncryptedIdStore;
import unnamed.Finishable;
import unnamed.RedeemListener;
import unnamed.ZipUtil;
import unnamed.AppSession;
import unnamed.SettingsHolder;
import unnamed.Preferences;
import unnamed.RedeemDialog;
import unnamed.EdgeToEdgeUtils;
import unnamed.AppSettings;

public class EulaActivity extends DeviceUtils implements Finishable, RedeemListener {
    private static final int CHECKBOX = 2131296473;
    private static final int CONTINUE = 2131296422;
    private static final int EULA_LARGE = 2131297328;
    private static final int EULA_SMALL = 2131297327;
    private static final int LOGO = 2131296727;
    private static final int LOGO_CONTAINER = 2131297065;
    /**
     * The preferences file is named after this class's canonical name; together with the key
     * "eula" it holds the acceptance flag that isEulaAccepted reads.
     */
    private static final String PREFS = EulaActivity.class.getCanonicalName();
    private static final String PREF_KEY = "eula";
    private static final int TITLE = 2131297323;
    private static final int ROOT_VIEW = 2131296333;

    public Button continueButton;
    public CheckBox acceptCheckBox;
    public TextView titleView;
    public RelativeLayout logoContainer;
    public ImageView logoView;
    /**
     * Any stored nonzero int counts as accepted; a missing key reads as 0, so a fresh install
     * returns false.
     */
    public static boolean isEulaAccepted(final ContextWrapper context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, MODE_PRIVATE);
        return prefs.getInt(PREF_KEY, 0) != 0;
    }

    public TextView eulaTextSmall;
    public TextView eulaText;

    /**
     * A submitted dialog leaves this activity running; only a dialog closed without submitting
     * finishes it.
     */
    @Override
    public final void onRedeemDialogDismissed(RedeemDialog dialog) {
        // Leave when the dialog was closed without redeeming
        if (!dialog.submitted) {
            finish();
        }
    }

    /**
     * Reached through the listener passed to ZipUtil.ensureInitialized, which gets this activity
     * only in the special edition. With the id store enabled it moves straight on; otherwise it
     * shows RedeemDialog, whose dismissal comes back through onRedeemDialogDismissed.
     */
    @Override
    public final void onReady() {
        if (EncryptedIdStore.instance.isEnabled()) {
            launchNextScreen();
        } else {
            new RedeemDialog().show(getSupportFragmentManager(), "RedeemDialog");
        }
    }
    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eula);
        EdgeToEdgeUtils.applyInsetPaddingType1((RelativeLayout) findViewById(ROOT_VIEW));

        titleView = (TextView) findViewById(TITLE);
        logoContainer = (RelativeLayout)findViewById(LOGO_CONTAINER);
        logoView = (ImageView)findViewById(LOGO);

        eulaTextSmall = (TextView) findViewById(EULA_SMALL);
        eulaText = (TextView) findViewById(EULA_LARGE);

        acceptCheckBox = (CheckBox) findViewById(CHECKBOX);
        continueButton = (Button) findViewById(CONTINUE);

        final Resources r = getResources();
        titleView.setText("the " + r.getString(R.string.title));

        final String text = r.getString(R.string.eula);

        // The same HTML text goes into only one of the two text views, chosen by screen size, and
        // onResume shows that view while hiding the other; LinkMovementMethod makes links inside
        // the HTML clickable.
        if (DeviceUtils.isLargeScreen(this)) {
            eulaText.setText(Html.fromHtml(text));
            eulaText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            eulaTextSmall.setText(Html.fromHtml(text));
            eulaTextSmall.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Each checkbox change sets the continue button's enabled state to the checked state, so
        // EulaAcceptListener can only be reached with the box ticked.
        final OnCheckedChangeListener enableButtonListener = (buttonView, isChecked) -> continueButton.setEnabled(isChecked);
        acceptCheckBox.setOnCheckedChangeListener(enableButtonListener);

        continueButton.setBackground(AppSettings.createDefaultStateDrawable(this));
        continueButton.setOnClickListener(new EulaAcceptListener(this));

        // Lock to portrait unless the resources allow landscape
        if (savedInstanceState == null && !r.getBoolean(R.bool.allow_landscape)) {
            // The savedInstanceState check limits the portrait request to the first creation, so
            // it isn't repeated when the activity is recreated.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Bypass the eula page if it was previously accepted.
        if (isEulaAccepted(this)) {
            // The button is disabled because this pass routes onward on its own rather than
            // waiting for a click.
            continueButton.setEnabled(false);
            // Only the redeem-based edition waits for the id store to ask for a code (onReady).
            ZipUtil.ensureInitialized(this, MSDictApp.isSpecialEdition(this) ? this : null);
            // Outside the special edition there is no redeem step, so the next screen starts at
            // once; the session setup below still runs afterwards in the same call.
            if (!MSDictApp.isSpecialEdition(this))
                launchNextScreen();
            final MSDictApp app = (MSDictApp) getApplicationContext();

            final AppSession avm = app.session;
            // Takes a fresh value from the session's provider and clears the pending flag before
            // the optional start below.
            avm.current = avm.provider.get();
            avm.pending = false;

            // The session is started only when Preferences.isEnabled returns true.
            if (Preferences.isEnabled(this)) {
                avm.start(this, false);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (logoView!=null) {
            // logoResId stays 0 for any dictionary name the switch doesn't list, which leads to
            // the hidden-logo branch below; each listed name picks one drawable on large screens
            // and the other elsewhere.
            int logoResId = 0;
            // Lowercasing makes the match against the case labels ignore case.
            String dictMan = MSDictApp.getDictionaryName(this).toLowerCase();
            switch (dictMan) {
                case "collins":
                    logoResId = DeviceUtils.isLargeScreen(this) ? R.drawable.eifdico3 : R.drawable.eifdico;
                    break;
                case "vox":
                    logoResId = DeviceUtils.isLargeScreen(this) ? R.drawable.eifdico3 : R.drawable.eifdico;
                    break;
                case "oxford":
                    logoResId = DeviceUtils.isLargeScreen(this) ? R.drawable.eifdico3 : R.drawable.eifdico;
                    break;
                case "wordnet":
                    logoResId = DeviceUtils.isLargeScreen(this) ? R.drawable.eifdico3 : R.drawable.eifdico;
                    break;
                case "catalana":
                    logoResId = DeviceUtils.isLargeScreen(this) ? R.drawable.eifdico3 : R.drawable.eifdico;
                    break;
                case "webster":
                    logoResId = DeviceUtils.isLargeScreen(this) ? R.drawable.eifdico3 : R.drawable.eifdico;
                    break;
                case "houghtonmifflinharcourt":
                    logoResId = DeviceUtils.isLargeScreen(this) ? R.drawable.eifdico3 : R.drawable.eifdico;
                    break;
                case "lippincott":
                    logoResId = DeviceUtils.isLargeScreen(this) ? R.drawable.eifdico3 : R.drawable.eifdico;
                    break;
                case "mcgrawhill":
                    logoResId = DeviceUtils.isLargeScreen(this) ? R.drawable.eifdico3 : R.drawable.eifdico;
                    break;
                case "elsevier":
                    logoResId = DeviceUtils.isLargeScreen(this) ? R.drawable.eifdico3 : R.drawable.eifdico;
                    break;
                case "pons":
                    logoResId = DeviceUtils.isLargeScreen(this) ? R.drawable.eifdico3 : R.drawable.eifdico;
                    break;
            }
            boolean logoFound = false;
            // getResourceName throws Resources.NotFoundException for an id the resources don't
            // hold, so the call works as an existence check before setImageResource.
            try {
                if (logoResId != 0) {
                    getResources().getResourceName(logoResId);
                    logoFound = true;
                }
            } catch (Resources.NotFoundException e) {
                // Logo resource missing; it is hidden below
            }
            if (logoFound) {
                logoView.setImageResource(logoResId);
                // Large screens show eulaText and hide eulaTextSmall, and other screens do the
                // reverse, matching the view that onCreate filled.
                eulaText.setVisibility(DeviceUtils.isLargeScreen(this)? View.VISIBLE : View.GONE);
                eulaTextSmall.setVisibility(eulaText.getVisibility()!=View.GONE? View.GONE : View.VISIBLE);
                // Returning here skips the identical visibility lines at the end of the method.
                return;
            } else {
                // Both the image and its container are hidden, so no empty logo area is left.
                logoView.setVisibility(View.GONE);
                logoContainer.setVisibility(View.GONE);
            }
        }
        eulaText.setVisibility(DeviceUtils.isLargeScreen(this)? View.VISIBLE : View.GONE);
        eulaTextSmall.setVisibility(eulaText.getVisibility()!=View.GONE? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (logoView!= null) {
            // The image is dropped when the activity stops; onResume sets it again from the
            // resource id.
            logoView.setImageBitmap(null);
        }
    }

    public final void launchNextScreen() {
        // Double-checked locking creates LaunchHelper.instance once; the outer check skips the
        // lock once the instance exists.
        if (LaunchHelper.instance == null) {
            synchronized (LaunchHelper.class) {
                if (LaunchHelper.instance == null) {
                    LaunchHelper.instance = new SettingsHolder(25);
                }
            }
        }
        // MainActivity is the default target. CAM and MIC change the target, the listed search and
        // view actions forward the whole intent, and any other action or a null one keeps the
        // default.
        Class<?> target = MainActivity.class;
        final String action = getIntent().getAction();
        Intent intent = null;
        if (action != null) {
            switch (action) {
                case "com.fenlerel.msdict.intent.action.LOCATE":
                case "android.intent.action.VIEW":
                case "com.fenlerel.msdict.intent.action.DICTIONARY_SEARCH":
                case "com.fenlerel.msdict.intent.action.OPEN_DICTIONARY":
                case "android.intent.action.SEARCH":
                    // Forward the incoming request to the main screen
                    intent = new Intent(getIntent());
                    intent.setClass(this, MainActivity.class);
                    break;
                case "CAM":
                    target = OcrCaptureActivity.class;
                    break;
                case "MIC":
                    target = SpeechSearchActivity.class;
                    break;
                case "WIDGET":
                case "ACTION_LOCATE":
                case "DICT":
                default:
                    break;
            }
        }
        if (intent == null) {
            intent = new Intent(this, target);
            // When the "choice" preference is false or unset, the new intent carries the
            // REMOVE_ADS action; forwarded intents never get it.
            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("choice", false)) {
                intent.setAction("com.fenlerel.msdict.intent.action.REMOVE_ADS");
            }
        }
        startActivity(intent);
        // Finishing here keeps Back on the next screen from returning to the licence.
        finish();
    }
}
