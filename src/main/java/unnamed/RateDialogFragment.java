/*
 * Shows the rate dialog. onCreateView binds the rate, feedback and close views, picks the message
 * text, registers itself as their click listener and records in preferences that the dialog has
 * been shown. onClick handles one of the three views, sets actionTaken and then always dismisses.
 * onDismiss logs a close outcome only when no button set actionTaken, so a back press or a touch
 * outside the dialog is still reported.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.fenlerel.msdict.viewer.MSDictApp;
import com.fenlerel.msdict.viewer.MainActivity;

public class RateDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public boolean actionTaken;
    public Button feedbackButton;
    public ImageView closeIcon;
    public Button rateButton;
    public TextView messageView;

    @Override
    public final int getPreferredHeight() {
        // Both preferred sizes are converted to pixels through LayoutUtils rather than used as raw
        // pixel counts.
        return (int) LayoutUtils.dpToPx(340.0f);
    }

    @Override
    public final int getPreferredWidth() {
        return (int) LayoutUtils.dpToPx(370.0f);
    }

    @Override
    public final int getGravity() {
        return 17;
    }

    @Override
    public final int getHeight() {
        return getPreferredHeight();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.rate_dialog;
    }

    @Override
    public final int getWidth() {
        return getPreferredWidth();
    }

    @Override
    public void onClick(View view) {
        if (view == this.feedbackButton) {
            // Setting actionTaken before dismiss keeps onDismiss from logging a second close
            // event.
            this.actionTaken = true;
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.getClass();
            AppSettings.getSettingsHolder();
            // The feedback dialog opens only when the rate_dialog_enabled flag is on; otherwise
            // the tap just dismisses this dialog.
            if (FeatureFlags.getBoolean2("rate_dialog_enabled")) {
                FragmentManager supportFragmentManager = mainActivity.getSupportFragmentManager();
                FeedbackDialogFragment feedbackDialog = new FeedbackDialogFragment();
                feedbackDialog.show(supportFragmentManager, "Feedback Dialog Fragment");
            }
        } else if (view == this.closeIcon) {
            this.actionTaken = true;
            // The close icon logs its outcome here because actionTaken suppresses the log in
            // onDismiss.
            AnalyticsLogger.logFirebaseEvent(getActivity(), "Rate_dialogue_outcome", "outcomes", "Close dialogue 1");
        } else if (view == this.rateButton) {
            this.actionTaken = true;
            Intent intent = new Intent("android.intent.action.VIEW");
            Context context = getActivity();
            boolean appNameIsPlaceholder = MSDictApp.appNameIsPlaceholder;
            // Builds the store link from the app's own package name.
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            // If no activity can open the link, the exception is printed and the rest still runs,
            // so dontshowagain is saved anyway.
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            SharedPreferences prefs = PreferencesUtil.getPreferences(getActivity());
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("dontshowagain", true);
            // commit writes synchronously, so the flag is stored before the dialog closes.
            edit.commit();
            AnalyticsLogger.logFirebaseEvent(getActivity(), "Rate_dialogue_outcome", "outcomes", "I love it");
        }
        // Every handled click ends here, and dismiss leads on to onDismiss.
        dismiss();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View views = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.rateButton = (Button) views.findViewById(R.id.rate_button);
        this.feedbackButton = (Button) views.findViewById(R.id.feedback_button);
        this.closeIcon = (ImageView) views.findViewById(R.id.close_icon);
        this.messageView = (TextView) views.findViewById(R.id.message_new);
        // The message text depends on useAlternateRateMessage for the current activity.
        boolean b = MSDictApp.useAlternateRateMessage(getActivity());
        if (b) {
            this.messageView.setText((CharSequence) getString(R.string.rate_message_enjoy_new));
        } else {
            this.messageView.setText((CharSequence) getString(R.string.rate_message));
        }
        // Reset each time the view is created, so a recreated dialog starts with no recorded
        // action.
        this.actionTaken = false;
        this.rateButton.setOnClickListener(this);
        this.feedbackButton.setOnClickListener(this);
        this.closeIcon.setOnClickListener(this);
        FragmentActivity activity = getActivity();
        // rate_show_once is written only while it is still false, so later showings leave it
        // unchanged.
        if (!PreferencesUtil.getPreferences(activity).getBoolean("rate_show_once", false)) {
            SharedPreferences prefs = PreferencesUtil.getPreferences(activity);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("rate_show_once", true);
            edit.commit();
        }
        // Clips the dialog content to the view's outline.
        views.setClipToOutline(true);
        return views;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Reached only when the dialog closes without a button press, for example from a back
        // press.
        if (!this.actionTaken) {
            FragmentActivity activity = getActivity();
            AnalyticsLogger.logFirebaseEvent(activity, "Rate_dialogue_outcome", "outcomes", "Close dialogue 1");
        }
        super.onDismiss(dialogInterface);
    }
}
