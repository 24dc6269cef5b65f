/*
 * Subscription offer dialog for the yearly plan (6) alone. Like the other offer dialogs it loads
 * the products on a worker thread (TaskRunnable kind 26); TaskRunnable2 kind 23 puts the plan's
 * product name into the title once they are loaded. Buy hands plan 6 to the host activity.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * The "comes-from" argument read in onCreate; it stays null when the dialog is opened without that
 * argument, and the buy click passes it to the click event name as it is.
 */
public class YearlyOfferDialog extends BaseDialogFragment implements View.OnClickListener, BillingListener {
    public String comesFrom;
    public View buyButton;
    public View closeButton;
    public TextView titleView;

    @Override
    public final int getLayoutId() {
        return R.layout.yearly_offer_dialog;
    }

    @Override
    public final int getPreferredHeight() {
        return 350;
    }

    @Override
    public final void onProductsLoaded(List products) {
        // Products can arrive after the dialog has been dismissed or detached, and without this
        // check getActivity() could be null. The title change is posted to the UI thread because
        // the load runs on its own thread.
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(new TaskRunnable2(23, this, products));
        }
    }

    @Override
    public void onClick(View view) {
        if (view == buyButton) {
            AnalyticsLogger.logEvent(getActivity(), BuyScreenFragment.buildClickEventName(comesFrom));
            // A BillingListener host gets plan 6 through BaseActivity2.showStartupError; any other
            // host ends in the illegal-state path instead.
            if (getActivity() instanceof BillingListener) {
                ((BaseActivity2) getActivity()).showStartupError(6);
            } else {
                CallbackDispatcher.throwIllegalState("BuyFragment must be called from activity that implements BillingListener.");
            }
        } else if (view == closeButton) {
            dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("comes-from")) {
            comesFrom = getArguments().getString("comes-from");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        ScrollView scrollView = root.findViewById(R.id.scrollView);
        // Posted so the scroll runs after the view is laid out and the content height is known.
        scrollView.post(new ScrollToBottom(scrollView, 3));
        buyButton = root.findViewById(R.id.button_buy);
        closeButton = root.findViewById(R.id.button_close);
        titleView = root.findViewById(R.id.text_title);
        buyButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Both buttons are wired before the product load starts, so Close works while it is still
        // running.
        new Thread(new TaskRunnable(this, 26)).start();
        return root;
    }
}
