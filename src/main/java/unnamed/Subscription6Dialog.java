/*
 * Full-screen subscription offer shown as a dialog fragment. onAttach requires an AdsHost
 * activity, and onCreate reads the "comes-from" argument and fills in the billing and registration
 * singletons. onCreateDialog supplies a transparent untitled window, and onCreateView builds the
 * content through the base class and getLayoutId, wires the three clickable views and starts a
 * background task. Loaded products come back through onProductsLoaded and are handled on the UI
 * thread; clicks close the offer, start the purchase or dismiss it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenlerel.msdict.viewer.MainActivity;

import java.util.List;

public class Subscription6Dialog extends BaseDialogFragment implements View.OnClickListener, BillingListener {
    public static final int DEFAULT_ID = 0;
    public Button buyButton;
    public Button closeButton;
    public MSDictEngine2 billingManager;
    public RegistrationInfo subscriptionManager;
    public AdsHost callback;
    public String comesFrom;
    public ImageView imageView;
    public TextView titleView;

    @Override
    public final int getPreferredWidth() {
        return 350;
    }

    @Override
    public final void onProductsLoaded(final List purchases)
    {
        // Results that arrive once the fragment is detached are dropped, since getActivity would
        // then be null; otherwise the list goes to the UI thread wrapped in TaskRunnable2 kind 25.
        if (getActivity() != null && isAdded())
        {
            getActivity().runOnUiThread(new TaskRunnable2(25, this, purchases));
        }
    }

    /**
     * @return the layout resource of the dialog
     */
    @Override
    public final int getLayoutId() {
        return 2131493020;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        if (getActivity() instanceof AdsHost) {
            callback = (AdsHost) getActivity();
        }
        else
        {
            // Hosts that do not implement AdsHost make attaching fail through throwIllegalState.
            CallbackDispatcher.throwIllegalState("The activity that shows this dialog must implement AdsHost");
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v == closeButton)
        {
            dismiss();
            // Closing replaces this offer with a SubscriptionDialog through the host cast to
            // MainActivity, so a host of any other type makes this cast throw.
            MainActivity activity = (MainActivity) callback;
            activity.showFragmentDialog(new SubscriptionDialog(), "kz1", "Subscription_6");
        }
        else if (v == buyButton)
        {
            // The event name is built from comesFrom, which stays null when the "comes-from"
            // argument was missing.
            AnalyticsLogger.logEvent(getActivity(), BuyScreenFragment.buildClickEventName(comesFrom));

            if (getActivity() instanceof BillingListener)
            {
                ((BaseActivity2)getActivity()).showStartupError(6);
            }
            else
            {
                CallbackDispatcher.throwIllegalState("BuyFragment must be called from activity that implements BillingListener.");
            }
        }
        else if (v == imageView)
        {
            dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getArguments() != null && getArguments().containsKey("comes-from"))
        {
            comesFrom = getArguments().getString("comes-from");
        }

        // Only missing managers are fetched, so values assigned before onCreate are kept.
        if (billingManager == null)
            billingManager = MSDictEngine2.getInstance(getContext());
        if (subscriptionManager == null)
            subscriptionManager = RegistrationInfo.getInstance(getContext());
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(getActivity());
        root.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Dialog dlg = new Dialog(getActivity());
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(root);
        // The transparent background leaves all drawing to the layout, and the window is stretched
        // to fill its parent both ways.
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dlg.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        return dlg;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        ScrollView scrollView = (ScrollView)root.findViewById(R.id.scrollView);
        // The runnable is posted, so it runs later on the UI thread instead of during view
        // creation.
        scrollView.post(new ScrollToBottom(scrollView, 4));

        buyButton = root.findViewById(R.id.buyButton);
        closeButton = root.findViewById(R.id.closeButton);
        imageView = root.findViewById(R.id.closeImageView);
        titleView = root.findViewById(R.id.titleView);

        buyButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        imageView.setOnClickListener(this);

        // TaskRunnable kind 28 runs on a new plain thread, off the UI thread.
        new Thread(new TaskRunnable(this, 28)).start();

        return root;
    }
}
