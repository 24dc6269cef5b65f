/*
 * Help dialog for the tap-to-translate popup that also requests the Android overlay permission.
 * shouldShowHelp decides whether to show it: from Android Q on only a missing overlay permission
 * counts, and before Q only the "lookup-help-shown" preference does. onCreateView sets which help
 * text, action buttons and permission controls are visible from a feature flag, the "show"
 * argument and the overlay state, and may mark the help as shown. onClick then acts on the user's
 * choice, and onDismiss turns the popup off while Q or later still lacks the permission. A layout
 * listener made in onCreate is added with the view and removed in onStop.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.msdict.viewer.taptotranslate.TTTService;

public class TapToTranslateHelpDialog extends DialogFragment implements View.OnClickListener {
    public static final int DEFAULT_ID = 0;
    public ImageView closeButton;
    public LinearLayout helpContainer;
    public TextView permissionHint;
    public Button disableButton;
    public Button continueButton;
    public Button permissionButton;
    public TextView settingsView;
    public LayoutChangeListener layoutChangeListener;
    /**
     * On Q and later the stored preference is read but ignored, so the help keeps coming back
     * until the overlay permission is granted.
     */
    public static boolean shouldShowHelp(Context ctx)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        boolean tttLookupHelpShown = prefs.getBoolean("lookup-help-shown", false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return !Settings.canDrawOverlays(ctx);
        else
            return !tttLookupHelpShown;
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton)
        {
            dismiss();
        }
        else if (view == settingsView)
        {
            AnalyticsLogger.logEvent(getActivity(), "TTT_Help_Settings");
            dismiss();
            // Settings open only when the host is MainActivity; any other host just sees the
            // dialog close.
            if (getActivity() instanceof MainActivity)
            {
                ((MainActivity)getActivity()).showTttSettings();
            }
        }
        else if (view == continueButton)
        {
            AnalyticsLogger.logEvent(getActivity(), "TTT_Help_Continue");

            dismiss();

            // From Q on, Continue only dismisses; below Q it resumes the lookup passed in
            // "word-or-href", and an empty or missing value does nothing more.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            {
                String text = getArguments() != null ? getArguments().getString("word-or-href") : null;
                if (!TextUtils.isEmpty(text))
                {
                    // "continue" defaults to "search". "define" opens the article, "search" clears
                    // the back stack and fills the search box without submitting the query, and
                    // any other value does nothing.
                    String continueDefault = getArguments() != null ? getArguments().getString("continue", "search") : "search";

                    if ("define".equals(continueDefault))
                    {
                        MainActivity act = (MainActivity)getActivity();
                        act.openArticle(null, text);
                    }
                    else if ("search".equals(continueDefault))
                    {
                        MainActivity act = (MainActivity)getActivity();
                        act.clearBackStack();
                        act.setupSearchView(act.searchView);
                        act.getSearchView().setQuery(text, false);
                        act.getSearchView().requestFocus();
                    }
                }
            }
        }
        else if (view == disableButton)
        {
            AnalyticsLogger.logEvent(getActivity(), "TTT_Help_Disable");
            // Disabling both saves the popup as off and stops the running TTTService with the
            // TTT_STOP action.
            AppPrefs.setPopupEnabled(getActivity(), false);

            Context context = getActivity();
            Intent intentGoto = new Intent("com.fenlerel.msdict.intent.action.TTT_STOP", null, context, TTTService.class);
            context.stopService(intentGoto);

            dismiss();
        }
        else if (view == permissionButton)
        {
            Context context = getActivity();
            // The system overlay screen opens only while the permission is missing; the dialog
            // closes either way.
            if (!Settings.canDrawOverlays(context))
            {
                Intent intentGoto = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intentGoto);
            }

            dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that onCreateView can add this same instance and onStop can remove it.
        layoutChangeListener = new LayoutChangeListener(this, 2);
        AnalyticsLogger.logEvent(getActivity(), "TTT_Help_Shown");
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(getActivity());
        root.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Dialog dlg = new Dialog(getActivity());
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(root);
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dlg.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        return dlg;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.msd_viewer_dialog_taptolookup_help, container, false);
        EdgeToEdgeUtils.applyInsetPaddingType2(root);

        RelativeLayout dimmingLayout = root.findViewById(R.id.dimmingLayout);
        closeButton = root.findViewById(R.id.closeButton);
        TextView titleView = root.findViewById(R.id.titleView);
        ImageView mascotView = root.findViewById(R.id.mascotView);
        helpContainer = root.findViewById(R.id.helpContent);
        disableButton = root.findViewById(R.id.disableButton);
        continueButton = root.findViewById(R.id.continueButton);
        permissionButton = root.findViewById(R.id.permissionButton);
        settingsView = root.findViewById(R.id.settingsView);
        permissionHint = root.findViewById(R.id.permissionHint);

        RelativeLayout bg = root.findViewById(R.id.lightBackground);
        // The lightBackground view's background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable anim = (AnimationDrawable)bg.getBackground();
        anim.start();

        root.addOnLayoutChangeListener(layoutChangeListener);

        // Each listener and button background is set only when the view exists in the inflated
        // layout.
        if (closeButton != null)
            closeButton.setOnClickListener(this);

        if (disableButton != null)
        {
            disableButton.setOnClickListener(this);
        }

        if (continueButton != null)
        {
            continueButton.setOnClickListener(this);
            continueButton.setBackground(AppSettings.createDefaultStateDrawable(getActivity()));
        }

        if (permissionButton != null)
        {
            permissionButton.setOnClickListener(this);
            permissionButton.setBackground(AppSettings.createDefaultStateDrawable(getActivity()));
        }

        if (settingsView != null)
            settingsView.setOnClickListener(this);

        // Help content is shown and the settings link hidden when the flag is "always", or "once"
        // with the "show" argument false; any other flag value shows the settings link instead.
        // Arguments must be present, since getBoolean is called on them directly.
        String showOrHide = FeatureFlags.getString2("lookup_help_show_disable");

        boolean showButtons = getArguments().getBoolean("show");
        if (showOrHide.equals("always") || (showOrHide.equals("once") && !showButtons))
        {
            if (settingsView != null)
                settingsView.setVisibility(View.GONE);

            if (helpContainer != null)
                helpContainer.setVisibility(View.VISIBLE);

            // The preference written here only matters below Q, where shouldShowHelp reads it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Settings.canDrawOverlays(getActivity()))
            {
                // overlay permission missing: the help is not marked as shown
            }
            else
            {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean("lookup-help-shown", true);
                edit.apply();
            }
        }
        else
        {
            if (helpContainer != null)
                helpContainer.setVisibility(View.GONE);

            if (settingsView != null)
                settingsView.setVisibility(View.VISIBLE);
        }

        // This block runs after the flag block and overrides it. Below Q the permission controls
        // are hidden. On Q and later without the permission, Disable and Continue give way to the
        // permission controls. With the permission, the help is hidden and the settings link
        // shown, whatever the flag said.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        {
            permissionButton.setVisibility(View.GONE);
            permissionHint.setVisibility(View.GONE);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Settings.canDrawOverlays(getActivity()))
        {
            disableButton.setVisibility(View.GONE);
            continueButton.setVisibility(View.GONE);

            permissionButton.setVisibility(View.VISIBLE);
            permissionHint.setVisibility(View.VISIBLE);
        }
        else
        {
            // For example, on Q with the permission and the flag "always", the help is first shown
            // and the preference written, then hidden again here.
            if (helpContainer != null)
                helpContainer.setVisibility(View.GONE);

            if (settingsView != null)
                settingsView.setVisibility(View.VISIBLE);

            permissionButton.setVisibility(View.GONE);
            permissionHint.setVisibility(View.GONE);
        }

        return root;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // This runs on every dismissal, including right after the permission button opens system
        // settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Settings.canDrawOverlays(getActivity()))
        {
            // without the overlay permission the popup stays disabled
            AppPrefs.setPopupEnabled(getActivity(), false);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();

        // getView is null when no view was created, in which case the listener was never added.
        if (getView() != null)
        {
            if (layoutChangeListener != null)
                getView().removeOnLayoutChangeListener(layoutChangeListener);
        }
    }
}
