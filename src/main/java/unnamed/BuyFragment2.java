/*
 * A full-screen purchase dialog fragment. onCreate reads the "comes-from" source and, unless
 * already set, gets the billing engine and registration singletons. onCreateView binds the buy,
 * upgrade and close views, scrolls the content and starts a background thread. Products loaded
 * later are handed to the UI thread only while the fragment is still attached. The buy and upgrade
 * clicks log an analytics event named from the source and ask the activity to showStartupError
 * with a different code for each button.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

public class BuyFragment2 extends BaseDialogFragment implements View.OnClickListener, BillingListener
{
    public static final int DEFAULT_ID = 0;
    public MSDictEngine2 billing;
    public RegistrationInfo prefs;
    public String source;
    public Button buyButton;
    public Button upgradeButton;
    public ImageView closeButton;
    public TextView messageView;

    @Override
    public final void onProductsLoaded(List products) {
        // A result that comes in after the fragment has lost its activity or been removed is
        // dropped, since runOnUiThread needs the activity.
        if (getActivity() == null || !this.isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new TaskRunnable2(21,
                this,
                products));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_buy_feature2;
    }

    @Override
    public final int getPreferredHeight() {
        return 350;
    }

    @Override
    public void onClick(View v) {
        if (v == upgradeButton) {
            AnalyticsLogger.logEvent(this.getActivity(),
                    BuyScreenFragment.buildClickEventName(this.source));
            // The request only goes on when the activity implements BillingListener; otherwise
            // throwIllegalState is called with the message below.
            if (this.getActivity() instanceof BillingListener) {
                ((BaseActivity2) this.getActivity()).showStartupError(2);
            } else {
                CallbackDispatcher.throwIllegalState("BuyFragment must be called from activity that implements BillingListener.");
            }
        } else if (v == buyButton) {
            AnalyticsLogger.logEvent(this.getActivity(),
                    BuyScreenFragment.buildClickEventName(this.source));
            if (this.getActivity() instanceof BillingListener) {
                ((BaseActivity2) this.getActivity()).showStartupError(6);
            } else {
                CallbackDispatcher.throwIllegalState("BuyFragment must be called from activity that implements BillingListener.");
            }
        } else if (v == this.closeButton) {
            this.dismiss();
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // source stays null when there are no arguments or no "comes-from" key, and that null is
        // passed to buildClickEventName on click.
        if (this.getArguments() != null && this.getArguments()
                .containsKey("comes-from")) {
            this.source = this.getArguments()
                    .getString("comes-from");
        }
        // Fetched only when still null, so values set on the fragment before onCreate are kept.
        if (this.billing == null) {
            this.billing = MSDictEngine2.getInstance(this.getContext());
        }
        if (this.prefs == null) {
            this.prefs = RegistrationInfo.getInstance(this.getContext());
        }
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        Context context = this.getActivity();
        RelativeLayout relativeLayout = new RelativeLayout(context);
        // -1 is MATCH_PARENT, so the root fills the dialog in both directions.
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(-1,
                -1));
        Dialog dialog = new Dialog(context);
        // Feature 1 removes the title bar. This must happen before setContentView, or the window
        // throws.
        dialog.requestWindowFeature(1);
        dialog.setContentView(relativeLayout);
        // A ColorDrawable of 0 is fully transparent, so only the fragment's own layout is drawn,
        // stretched to the full window below.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setLayout(-1,
                -1);
        return dialog;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View onCreateView = super.onCreateView(inflater, container, savedInstanceState);
        final ScrollView scrollView = (ScrollView)onCreateView.findViewById(R.id.scrollView);
        // Posted to the view's queue so it runs after this method returns, once the scroll view
        // has been laid out.
        scrollView.post(new ScrollToBottom(scrollView, 1));
        this.buyButton = onCreateView.findViewById(R.id.buyBtn);
        this.upgradeButton = onCreateView.findViewById(R.id.upgradeBtn);
        this.closeButton = onCreateView.findViewById(R.id.closeImageView);
        this.messageView = onCreateView.findViewById(R.id.messageTextView);
        final TextView textView = onCreateView.findViewById(R.id.termsOfUseTextView);
        this.buyButton.setOnClickListener(this);
        this.upgradeButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        Context context = this.requireContext();
        // The terms text stays in its layout visibility unless this boolean resource is true;
        // links in it are clickable through the LinkMovementMethod set above.
        if (context.getResources().getBoolean(2131034122)) {
            textView.setText(Html.fromHtml(this.getString(R.string.termsOfUse)));
            textView.setVisibility(View.VISIBLE);
        }
        // Started on its own thread, so this work runs off the UI thread; its results come back
        // through onProductsLoaded.
        new Thread(new TaskRunnable(this, 24)).start();
        return onCreateView;
    }
}
